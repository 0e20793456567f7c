/*
 * Password change response that carries only the inherited status.
 */
package com.app.model.webresponsemodel;

public class UpdatePasswordResponseModel extends AppBaseResponseModel {
}
