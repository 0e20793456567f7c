/*
 * Video list response: status, message, image and video base paths, and a list of DataBean
 * entries.
 */
package com.app.model;

import java.util.ArrayList;

public class TubeModel  {

    public String image_path;
    public String video_path;
    public int status;
    public String message;
    public ArrayList<DataBean> data;

    /**
     * One video entry, with every field received as a string.
     */
    public static class DataBean {

        public String id;
        public String video_title;
        public String banned;
        public String created_at;
        public String modified_at;
        public String description;
        public String image_url;
        public String video_url;
        public String video_count;
        public String link_vdo_status;
    }
}
