/*
 * Carries sign-up details, a sponsor code and the device id for registration.
 */
package com.app.model.webrequestmodel;

public class RegisterRequestModel extends AppBaseRequestModel {

    public String username, mobile, f_name, l_name, email,
            password,
            by_sponsor_code,
            device_id;
}
