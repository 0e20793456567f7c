/*
 * Returns the saved payment accounts in a nested Account, whose checks treat null or
 * whitespace-only values as absent.
 */
package com.app.model.webresponsemodel;

public class UpdatepaymentAccountResponseModel extends AppBaseResponseModel {

    Account data;

    public Account getData() {
        return data;
    }

    public static class Account {

        public String bank_account_name,
                bank_account_no,
                bank_ifsc, paytm, phonepe;

        public boolean hasPaytm(){
            return paytm != null && !paytm.trim().isEmpty();
        }

        public boolean hasPhonePe(){
            return phonepe != null && !phonepe.trim().isEmpty();
        }

        /**
         * Checks only the account number, unlike UserModel.hasBankDetail, which also requires the
         * holder name and IFSC.
         */
        public boolean hasBankDetail(){
            return bank_account_no != null && !bank_account_no.trim().isEmpty();
        }

    }
}
