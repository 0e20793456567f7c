package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseModel;

/**
 * Common base of the request models; their public fields are sent as the request's form fields.
 */
public class AppBaseRequestModel extends AppBaseModel {
}
