package com.app.model.webresponsemodel;

/**
 * Extends this package's AppBaseResponseModel, like the other response models.
 */
public class EmptyResponseModel extends AppBaseResponseModel {
}
