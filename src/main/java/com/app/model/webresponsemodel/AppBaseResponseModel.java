/*
 * Base for the response models here, adding an integer status to the Retrofit wrapper's base
 * response.
 */
package com.app.model.webresponsemodel;

import com.medy.retrofitwrapper.WebServiceBaseResponseModel;

public class AppBaseResponseModel extends WebServiceBaseResponseModel {

    public int status;
}
