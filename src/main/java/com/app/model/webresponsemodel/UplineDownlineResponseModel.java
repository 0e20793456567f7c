/*
 * Wraps one UplineDownlineModel, readable directly or through getData.
 */
package com.app.model.webresponsemodel;

import com.app.model.UplineDownlineModel;

public class UplineDownlineResponseModel extends AppBaseResponseModel {


    public UplineDownlineModel data;

    public UplineDownlineModel getData() {
        return data;
    }

}
