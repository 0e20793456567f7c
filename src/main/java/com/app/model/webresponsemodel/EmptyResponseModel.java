package com.app.model.webresponsemodel;

/**
 * Extends the appbase response class, not this package's one.
 */
public class EmptyResponseModel extends com.app.appbase.AppBaseResponseModel {
}
