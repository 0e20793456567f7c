/*
 * Holds a list of network children and an image path, each read through a getter.
 */
package com.app.model.webresponsemodel;

import com.app.model.NetworkChildModel;

import java.util.ArrayList;

public class NetworksChildResponseModel extends AppBaseResponseModel {

    String img_path;

    ArrayList<NetworkChildModel> data;

    public String getImg_path() {
        return img_path;
    }

    public ArrayList<NetworkChildModel> getData() {
        return data;
    }
}
