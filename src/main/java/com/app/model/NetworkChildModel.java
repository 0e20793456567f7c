/*
 * One member of a user's network, with contact details read through getValidString and two Y/N
 * flags read as booleans.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class NetworkChildModel extends AppBaseModel {

    String upline;
    String downline;
    String name;
    String mobile;
    String image;


    public String getName() {
        return getValidString(name);
    }

    public String getMobile() {
        return getValidString(mobile);
    }

    public String getImage() {
        return getValidString(image);
    }

    /**
     * True only for Y after trimming; null or any other value, including lowercase y, gives false.
     */
    public boolean getUplineSetting() {

        return upline != null && upline.trim().equals("Y");

    }


    public boolean getDownlineSetting() {

        return downline != null && downline.trim().equals("Y");

    }
}
