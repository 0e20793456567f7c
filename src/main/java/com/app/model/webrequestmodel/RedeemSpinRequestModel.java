/*
 * Carries the user id and amount for redeeming a spin.
 */
package com.app.model.webrequestmodel;

public class RedeemSpinRequestModel extends AppBaseRequestModel {

    public String user_id, amount;
}
