/*
 * Carries a user id and page number for fetching one passbook page.
 */
package com.app.model.webrequestmodel;

public class MyPassbookRequestModel extends AppBaseRequestModel {

    public String user_id, pageno;
}
