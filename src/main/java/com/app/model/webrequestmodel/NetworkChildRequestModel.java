/*
 * Carries user id, level, page number and status for listing network children.
 */
package com.app.model.webrequestmodel;

public class NetworkChildRequestModel extends AppBaseRequestModel {

    public String user_id, level, pageno, status;

}
