/*
 * Registration response with the user's details, an image path and a sponsor code.
 */
package com.app.model.webresponsemodel;

import com.app.model.UserModel;

public class RegisterResponseModel extends AppBaseResponseModel {

    public UserModel user_details;
    public String img_path;
    public String sponsor_code;

}
