/*
 * Carries a contact message with the sender's name, mobile and logged-in user id.
 */
package com.app.model.webrequestmodel;

public class ContactUsRequestModel extends AppBaseRequestModel {

    public String name, message, mobile, loggedin_userid, mobile_code;
}
