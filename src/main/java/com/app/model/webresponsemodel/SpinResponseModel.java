/*
 * Holds a list of spin results; getSpinData returns the first entry, or null when the list is null
 * or empty, and ignores any further entries.
 */
package com.app.model.webresponsemodel;

import com.app.model.SpinDataModel;

import java.util.ArrayList;

public class SpinResponseModel extends AppBaseResponseModel {

    ArrayList<SpinDataModel> data;

    public ArrayList<SpinDataModel> getData() {
        return data;
    }

    public SpinDataModel getSpinData() {
        return getData() == null || getData().size() == 0 ? null : getData().get(0);
    }
}
