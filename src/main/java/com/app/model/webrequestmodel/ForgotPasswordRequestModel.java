/*
 * Carries the mobile number and mobile code for a password reset request.
 */
package com.app.model.webrequestmodel;

public class ForgotPasswordRequestModel extends AppBaseRequestModel {

    public String mobile, mobile_code;
}
