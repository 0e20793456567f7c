/*
 * Carries the user id with the old and new passwords for a password change.
 */
package com.app.model.webrequestmodel;

public class UpdatePasswordRequestModel extends AppBaseRequestModel {

    public String user_id, old_password, new_password;
}
