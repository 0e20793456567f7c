/*
 * Carries a user's bank, Paytm and PhonePe details for updating payment accounts.
 */
package com.app.model.webrequestmodel;

public class UpdatePaymentAccountRequestModel extends AppBaseRequestModel {

    public String user_id,
            bank_account_name,
            bank_account_no,
            bank_ifsc, paytm, phonepe;
}
