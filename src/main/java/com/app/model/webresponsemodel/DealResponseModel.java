/*
 * Holds a list of deals with status, message and image path, declaring its own status because it
 * does not extend AppBaseResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.model.DealModel;

import java.util.ArrayList;

public class DealResponseModel {


    public ArrayList<DealModel> data;
    public int status;
    public String message, img_path;

}
