/*
 * Carries the app version and user for an update check, with device type fixed to "ANDROID".
 */
package com.app.model.webrequestmodel;

public class CheckAppUpdateRequestModel extends AppBaseRequestModel {

    public String version_code, user_id;
    public final String device_type = "ANDROID";

}
