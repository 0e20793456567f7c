/*
 * Carries a plan order's product, schedule, address and payment fields as strings, with
 * coordinates as doubles and the dairy id as a long.
 */
package com.app.model.webrequestmodel;

public class CreatePlanRequestModel extends AppBaseRequestModel {
    public String comment, price, address,
            order_type, product_id, start_date,
            end_date, is_morning, is_evening,
            quantity, house_no, landmark,
            payment_mode, wallet_amount, device_type, distance;

    public double lat, lng;
    public long dairy_id;

}
