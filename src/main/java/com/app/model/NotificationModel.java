package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Notification shown on the home screen; updated_at is "date time" and image a file name or null.
 */
public class NotificationModel extends AppBaseModel {

    public String title;
    public String discription;
    public String updated_at;
    public String image;
}
