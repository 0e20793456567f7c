/*
 * Carries the user id and amount for saving a spin result.
 */
package com.app.model.webrequestmodel;

public class SaveSpinRequestModel extends AppBaseRequestModel {

    public String user_id, amount;
}
