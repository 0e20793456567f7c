/*
 * Carries the OTP, new password, name and device fields for verifying a password reset.
 */
package com.app.model.webrequestmodel;

public class ForgotPasswordVerifyRequestModel extends AppBaseRequestModel {

    public String mobile, password, otp, type, ipaddress
            , mobile_code, f_name, l_name, device_id, device_type , device_token;
}
