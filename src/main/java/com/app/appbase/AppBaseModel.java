/*
 * Shared base for the app's models, adding nothing to BaseModel.
 */
package com.app.appbase;

import com.medy.retrofitwrapper.BaseModel;

public class AppBaseModel extends BaseModel {
}
