/*
 * Carries a type, user id and value for changing a setting.
 */
package com.app.model.webrequestmodel;

public class UplineDownlineRequestModel extends AppBaseRequestModel {


    public String type, user_id, value;
}
