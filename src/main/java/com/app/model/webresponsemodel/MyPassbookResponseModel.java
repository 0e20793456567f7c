/*
 * Holds a page of passbook entries and the total income string, both read through getters.
 */
package com.app.model.webresponsemodel;

import com.app.model.PassbookModel;

import java.util.List;

public class MyPassbookResponseModel extends AppBaseResponseModel {

    public List<PassbookModel> data;
    String total_income;

    public String getTotal_income() {
        return total_income;
    }

    public List<PassbookModel> getData() {
        return data;
    }
}
