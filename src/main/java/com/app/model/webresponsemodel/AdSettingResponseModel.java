/*
 * Wraps an AdSettingModel payload, which is read through getData and is null when no data was set.
 */
package com.app.model.webresponsemodel;

import com.app.model.AdSettingModel;

public class AdSettingResponseModel extends AppBaseResponseModel {

    AdSettingModel data;

    public AdSettingModel getData() {
        return data;
    }

}
