/*
 * Carries only a user id, for requests that need nothing else.
 */
package com.app.model.webrequestmodel;

public class UserIdRequestModel extends AppBaseRequestModel {

    public String user_id;

}
