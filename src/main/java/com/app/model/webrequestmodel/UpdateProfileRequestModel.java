/*
 * Carries profile fields as strings plus the profile image as a File.
 */
package com.app.model.webrequestmodel;

import java.io.File;

public class UpdateProfileRequestModel extends AppBaseRequestModel {

    public String user_id, f_name, l_name, dob, gender, city, state, pincode;

    public File profile_image;
}
