/*
 * Home screen response: status, message, income figures defaulting to zero, user count and
 * notification list.
 */
package com.app.model;

import java.util.ArrayList;

public class HomeModel {

    public int status;
    public String message;
    public double today_income = 0d;
    public double total_income = 0d;
    public double expected_monthly_income = 0d;
    public int active_user_count = 0;
    public double total_withdraw_amount = 0D;
    public String img_path;

    public ArrayList<NotificationModel> notification_list;

}
