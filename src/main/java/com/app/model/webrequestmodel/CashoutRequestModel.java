/*
 * Carries a cashout request's user, payment method, account details and amount as strings.
 */
package com.app.model.webrequestmodel;

public class CashoutRequestModel extends AppBaseRequestModel {

    public String user_id, password, payment_type, account_number,
            ifsc_code, bank_holder_name, amount, mobile;
}
