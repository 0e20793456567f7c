/*
 * Holds the shared constants for the REST layer: integer request ids that tag each outgoing call,
 * key names for values attached to requests or passed between screens, and fixed values such as
 * device type, verification mode and payment option names. WebRequestHelper implements this
 * interface so its methods use the ids and keys unqualified.
 */
package com.rest;

public interface WebRequestConstants {

    /**
     * Request ids handed to the WebRequest constructor, one per call site in WebRequestHelper.
     */
    int ID_LOGIN = 1;
    int ID_FORGOT_PASSWORD = 2;
    int ID_FORGOT_PASSWORD_VERIFY = 3;
    int ID_REGISTER = 4;
    int ID_RESEND_OTP = 5;
    int ID_UPDATE_PASSWORD = 6;
    int ID_UPDATE_PROFILE = 7;
    int ID_UPDATE_UPLINEDOWNLINE = 8;
    int ID_CHECK_APP_UPDATE = 9;
    int ID_GET_AD_SETTING = 10;
    int ID_DASHBOARD = 11;
    int ID_MYPASSBOOK = 12;
    int ID_CASHOUT = 13;
    int ID_UPDATE_ACCOUNT = 14;
    int ID_MY_NETWORKS = 15;
    int ID_NETWORKS_CHILDS = 16;
    int ID_TUBE_LIST = 17;
    int ID_CHECK_SPIN = 17;
    int ID_SAVE_SPIN = 18;
    int ID_REDEEM_SPIN = 19;
    int ID_GET_DAILY_INCOME = 18;
    int ID_DEAL_LIST = 16;
    int ID_CHECK_SPIN_AVAILABILITY = 19;

    String REGISTER_MODEL = "RegisterModel";
    /**
     * Keys under which WebRequestHelper attaches the mobile number and password as request extras.
     */
    String MOBILENO = "mobileno";
    String PASSWORD = "password";
    String USERID = "userid";
    String OTP = "Otp";
    String DEVICE_TYPE = "A";
    String VERIFICATION = "V";
    String FORGOT_PASSWORD = "F";
    /**
     * Dialing prefix put before a number; it already includes the plus sign.
     */
    String MOBILE_CODE = "+91";
    String JOINING_BONUS = "3";
    String MAX_INCOME = "2.5 Lakh";

    String CASHOUT_AMOUNT = "cashout_amount";
    String CASHOUT_PAYMENT_OPTION = "cashout_payment_option";

    String PAYMENT_OPTION_BANK = "bank";
    String PAYMENT_OPTION_PAYTM = "paytm";
    String PAYMENT_OPTION_UPI = "phonepe";

    String LEVEL = "level";

    String PAGE_TYPE = "page_type";
    String INSIDEAPP = "inside_app";

    String MESSAGE = "message";
    String POS_BTN = "pos_btn";
    String NEG_BTN = "neg_btn";

}
