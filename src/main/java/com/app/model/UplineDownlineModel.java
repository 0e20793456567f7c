/*
 * One upline or downline setting, with both flags read as exact trimmed matches.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class UplineDownlineModel extends AppBaseModel {
    public String type;//": "upline",
    public String status;//": "Y"

    /**
     * Case-sensitive, so Upline or UPLINE gives false.
     */
    public boolean isUpline() {
        return type != null && type.trim().equals("upline");
    }


    public boolean isActive() {

        return status != null && status.trim().equals("Y");

    }
}
