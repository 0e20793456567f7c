/*
 * Cashout response that carries only the inherited status.
 */
package com.app.model.webresponsemodel;

public class CashoutResponseModel extends AppBaseResponseModel {
}
