/*
 * Carries the device token, IP address and device identifiers for a token update.
 */
package com.app.model.webrequestmodel;

public class UpdateTokenRequestModel extends AppBaseRequestModel {

    public String device_token, ipaddress, device_id, device_type;
}
