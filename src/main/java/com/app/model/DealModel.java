/*
 * Plain holder of one deal's fields, all kept as strings.
 */
package com.app.model;

public class DealModel {

    public String id;
    public String title;
    public String desc;
    public String affiliated_link;
    public String image;
    public String created_at;
    public String updated_at;
    public String banned;

}
