/*
 * Carries login credentials, OTP and device identifiers for a login request.
 */
package com.app.model.webrequestmodel;

public class LoginRequestModel extends AppBaseRequestModel {

    public String username, password, otp, ipaddress, device_id, device_type  , device_token;
}
