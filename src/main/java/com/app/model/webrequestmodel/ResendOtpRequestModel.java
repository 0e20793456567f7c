/*
 * Carries the mobile number and user id for resending an OTP.
 */
package com.app.model.webrequestmodel;

public class ResendOtpRequestModel extends AppBaseRequestModel {
    public String mobile, user_id;
}
