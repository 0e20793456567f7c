/*
 * Screen where the signed-in user views and edits their profile and turns two settings on or off
 * with the switches sw_upline and sw_downline. initializeComponent binds the views, attaches
 * listeners and then fills the form from the stored user. The update button checks the form and
 * sends a profile request, with a newly picked picture if there is one. Each switch change at once
 * sends its own request carrying Y or N. Both kinds of request answer through
 * onWebRequestResponse, which routes by request id. On success, server values are copied into the
 * stored user and saved to preferences; if a switch request fails, both switches are reset to the
 * stored settings.
 */
package com.app.ui.navmenu.profile;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.UplineDownlineRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.UplineDownlineResponseModel;
import com.imagePicker.FileInformation;
import com.imagePicker.ProfilePicDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DatePickerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditProfileActivity extends AppBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private RelativeLayout ll_data_lay;
    private LinearLayout ll_profile_lay, ll_action_lay;
    private ImageView iv_profile_pic, iv_edit_pic, iv_update;
    private ProgressBar pb_image;
    private TextView tv_name, tv_referral_code;
    private EditText et_first_name, et_last_name, et_email_address, et_mobile_number,
            et_dob, et_state, et_district, et_pin_code;
    private RadioGroup rg_gender;

    private RadioButton rb_male;
    private RadioButton rb_female;

    SwitchButton sw_upline, sw_downline;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_data_lay = (RelativeLayout) findViewById(R.id.ll_data_lay);
        ll_profile_lay = (LinearLayout) findViewById(R.id.ll_profile_lay);

        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        iv_edit_pic = (ImageView) findViewById(R.id.iv_edit_pic);
        pb_image = (ProgressBar) findViewById(R.id.pb_image);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_referral_code = (TextView) findViewById(R.id.tv_referral_code);
        ll_action_lay = (LinearLayout) findViewById(R.id.ll_action_lay);

        et_first_name = (EditText) findViewById(R.id.et_first_name);
        et_last_name = (EditText) findViewById(R.id.et_last_name);
        et_email_address = (EditText) findViewById(R.id.et_email_address);
        et_mobile_number = (EditText) findViewById(R.id.et_mobile_number);

        // Email and mobile are shown but cannot take focus for typing, and callUpdateProfile does
        // not send them.
        et_email_address.setFocusable(false);
        et_mobile_number.setFocusable(false);

        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);

        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);

        et_dob = (EditText) findViewById(R.id.et_dob);
        et_state = (EditText) findViewById(R.id.et_state);
        et_district = (EditText) findViewById(R.id.et_district);
        et_pin_code = (EditText) findViewById(R.id.et_pin_code);

        iv_update = (ImageView) findViewById(R.id.iv_update);
        sw_upline = (SwitchButton) findViewById(R.id.sw_upline);
        sw_downline = (SwitchButton) findViewById(R.id.sw_downline);

        // The listeners are attached before setupUserDetail sets the switches. That is why it uses
        // the no-event setter: a plain setChecked at that point would fire onCheckedChanged and
        // send a settings request.
        sw_upline.setOnCheckedChangeListener(this);
        sw_downline.setOnCheckedChangeListener(this);

        iv_edit_pic.setOnClickListener(this);
        et_dob.setOnClickListener(this);
        iv_update.setOnClickListener(this);

        // Must run after every view above is bound, because it writes into all of them.
        setupUserDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_dob:
                showDatePickerDialog(et_dob);
                break;

            case R.id.iv_edit_pic:
                showImagePickerDialog();
                break;

            case R.id.iv_update:
                callUpdateProfile();
                break;

        }
    }

    private void setupUserDetail() {

        // Without a stored user, the form stays empty.
        UserModel userModel = getUserModel();
        if (userModel == null)
            return;
        if (userModel.user_sponsor_code == null || userModel.user_sponsor_code.isEmpty()) {
            tv_referral_code.setText(userModel.user_sponsor_code);
        } else {
            tv_referral_code.setText(userModel.user_sponsor_code);
        }
        tv_name.setText(userModel.getDisplayName());
        et_mobile_number.setText(userModel.getDisplayMobileNo());
        et_first_name.setText(userModel.getF_name());
        et_last_name.setText(userModel.getL_name());
        et_email_address.setText(userModel.getDisplayEmail());
        et_dob.setText(userModel.getDob());

        String img_url = userModel.getUserImageUrl();
        // A valid URL is loaded with pic_3x as the placeholder and error image. Otherwise the
        // placeholder is set directly and the spinner is hidden, because no load will finish to
        // hide it.
        if (isValidString(img_url))
            loadImage(this, iv_profile_pic, this.pb_image, img_url, R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);
        else {
            iv_profile_pic.setImageResource(R.drawable.pic_3x);
            updateViewVisibility(pb_image, View.INVISIBLE);
        }

        // A null or empty gender leaves both buttons unchecked. Male matches in any case, and any
        // other non-empty value checks female.
        if ((userModel.gender == null) || ((userModel.gender.isEmpty()))) {
            rb_male.setChecked(false);
            rb_female.setChecked(false);
        } else if (userModel.gender.equalsIgnoreCase("Male")) {
            rb_male.setChecked(true);
        } else {
            rb_female.setChecked(true);
        }
        et_district.setText(userModel.city);
        et_state.setText(userModel.state);
        et_pin_code.setText(userModel.pincode);

        // The no-event setters keep the saved state from triggering a settings request while the
        // form is being filled.
        sw_upline.setCheckedImmediatelyNoEvent(userModel.getUplineSetting());
        sw_downline.setCheckedImmediatelyNoEvent(userModel.getDownlineSetting());
    }

    /**
     * On selection, the chosen Calendar is stored as the field's tag, and the text shows a
     * two-digit day, a two-digit month and a four-digit year separated by dashes.
     */
    private void showDatePickerDialog(final TextView textView) {
        DatePickerUtil.showDatePicker(this, textView, false, new DatePickerUtil.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                Date date = calendar.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formatedDate = df.format(date);
                textView.setTag(calendar);
                textView.setText(formatedDate);
            }
        });
    }

    private void showImagePickerDialog() {

        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInfo) {
                dialog.dismiss();

                updateViewVisibility(pb_image, View.VISIBLE);
                // The file name joins the user id, a fixed marker and the current time in
                // milliseconds, so each pick gets a new name. The same name is used under both
                // large/ and thumb/.
                String fileName = getUserModel().user_id + "_profile_pic_" + System.currentTimeMillis();
                // Two files are made from the pick: one with size arguments of 800 by 800 under
                // large/, and one with 300 by 300 under thumb/.
                String img_path = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 800, 800, "large/" + fileName);
                String img_path_thumb = fileInfo.getBitmapPathForUpload(EditProfileActivity.this, 300, 300, "thumb/" + fileName);
                // Both paths are kept as view tags; callUpdateProfile later reads only the
                // thumbnail tag for the upload.
                iv_profile_pic.setTag(R.id.image_path_tag, img_path);
                iv_profile_pic.setTag(R.id.image_path_thumb_tag, img_path_thumb);
                loadImage(EditProfileActivity.this, iv_profile_pic, pb_image, img_path_thumb, R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);

            }

            @Override
            public void onProfilePicRemoved() {

            }
        });

        dialog.showDialog(this, getFm());

    }

    private void callUpdateProfile() {

        UserModel userModel = getUserModel();
        if (userModel == null)
            return;


        String first_name = et_first_name.getText().toString().trim();
        String last_name = et_last_name.getText().toString().trim();
        et_email_address.getText().toString().trim();
        String dob = et_dob.getText().toString().trim();
        String state = et_state.getText().toString().trim();
        String city = et_district.getText().toString().trim();
        String pin_code = et_pin_code.getText().toString().trim();
        String gender = "";
        // -1 is RadioGroup's value when no button is checked. In that case gender stays empty and
        // the checks below reject it. Otherwise the checked button's label text is sent exactly as
        // it appears on screen.
        if (rg_gender.getCheckedRadioButtonId() == -1) {
            gender = "";
        } else {
            RadioButton rb_select = (RadioButton) findViewById(rg_gender.getCheckedRadioButtonId());
            gender = rb_select.getText().toString();
        }

        // The checks stop at the first failure. Date of birth is never checked and may be sent
        // empty.
        if (first_name.isEmpty()) {
            showErrorMsg("Please enter first name.");
            return;
        }
        // Lengths above 50 fail, so 50 characters pass and 51 characters show this message.
        if (first_name.trim().length() > 50) {
            showErrorMsg("First Name should not be greater than 50 characters");
            return;
        }
        if (last_name.isEmpty()) {
            showErrorMsg("Please enter last name.");
            return;
        }
        if (last_name.trim().length() > 50) {
            showErrorMsg("Last Name should not be greater than 50 characters");
            return;
        }
        if (gender.isEmpty()) {
            showErrorMsg("Please select gender.");
            return;
        }
        if (state.isEmpty()) {
            showErrorMsg("Please select state.");
            return;
        }
        if (city.isEmpty()) {
            showErrorMsg("Please enter city.");
            return;
        }
        if (pin_code.isEmpty()) {
            showErrorMsg("Please enter pin code.");
            return;
        }

        // This is null unless a picture was picked on this screen, and in that case no file is
        // attached.
        Object img_path = iv_profile_pic.getTag(R.id.image_path_thumb_tag);

        UpdateProfileRequestModel requestModel = new UpdateProfileRequestModel();
        requestModel.user_id = userModel.user_id;
        requestModel.f_name = first_name;
        requestModel.l_name = last_name;
        requestModel.gender = gender;
        requestModel.dob = dob;
        requestModel.state = state;
        requestModel.city = city;
        requestModel.pincode = pin_code;
        if (img_path != null)
            requestModel.profile_image = new File((String) img_path);

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userUpdateProfile(requestModel, this);

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class sees each response first; only the two ids below are handled here.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            case ID_UPDATE_PROFILE:
                this.handleUpdateProfileResponse(webRequest);
                break;
            case ID_UPDATE_UPLINEDOWNLINE:
                this.handleUplineDownlineResponse(webRequest);
                break;
        }

    }

    private void handleUpdateProfileResponse(WebRequest webRequest) {
        dismissProgressBar();

        // Check WebServiceError
        if (webRequest.getWebRequestException() != null) {
            this.showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        // The profile reply is parsed as a login response, which carries the updated user details.
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null)
            return;

        if (responsePojo.status == 1) {

            if (this.isFinishing())
                return;

            // A success that has no user details ends here and leaves the screen open.
            UserModel user = responsePojo.user_details;
            if (user == null)
                return;

            UserModel userModel = getUserModel();
            if (userModel != null) {
                // Only these fields are copied from the server's user into the stored one. The
                // rest, such as the two switch settings, keep their stored values.
                userModel.f_name = user.f_name;
                userModel.l_name = user.l_name;
                userModel.email = user.email;
                userModel.gender = user.gender;
                userModel.dob = user.dob;
                userModel.state = user.state;
                userModel.city = user.city;
                userModel.pincode = user.pincode;

                userModel.profile_image = user.profile_image;
                updateUserInPrefs();
                showCustomToast(responsePojo.getMessage());
                // The screen closes only after a stored user has been updated and saved.
                supportFinishAfterTransition();
            }

        } else {
            if (this.isFinishing())
                return;

            this.showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleUplineDownlineResponse(WebRequest webRequest) {
        // Switch requests also show the progress bar, so this handler dismisses it first on every
        // branch.
        dismissProgressBar();

        // Check WebServiceError
        if (webRequest.getWebRequestException() != null) {
            // The switches go back to the saved settings.
            sw_upline.setCheckedImmediatelyNoEvent(getUserModel().getUplineSetting());
            sw_downline.setCheckedImmediatelyNoEvent(getUserModel().getDownlineSetting());
            this.showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        // If the reply cannot be parsed, the switch stays in its new position and nothing is
        // saved.
        UplineDownlineResponseModel responsePojo = webRequest.getResponsePojo(UplineDownlineResponseModel.class);
        if (responsePojo == null)
            return;

        if (responsePojo.status == 1) {

            if (responsePojo.getData() == null)
                return;

            UserModel userModel = getUserModel();
            // The reply data says which setting it concerns, so only that field of the stored user
            // takes the returned status.
            if (responsePojo.getData().isUpline()) {
                userModel.upline = responsePojo.getData().status;
            } else {
                userModel.downline = responsePojo.getData().status;
            }
            updateUserInPrefs();

            showCustomToast(responsePojo.getMessage());

        } else {
            // When the server rejects a change, both switches are reset from the stored user with
            // no event, before the closing check, so no new request follows.
            sw_upline.setCheckedImmediatelyNoEvent(getUserModel().getUplineSetting());
            sw_downline.setCheckedImmediatelyNoEvent(getUserModel().getDownlineSetting());
            if (this.isFinishing())
                return;

            this.showErrorMsg(responsePojo.getMessage());
        }
    }

    // Get Layout Resource Id
    public int getLayoutResourceId() {
        return R.layout.activity_edit_profile;
    }

    /**
     * we are handling CheckedChange For Upline and DownLine Switch View
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only for real state changes, not for the no-event setters used when filling or
        // resetting, so a reset never sends another request.
        switch (buttonView.getId()) {
            case R.id.sw_downline:
                callUpdateUplineDownline(buttonView, getResources().getString(R.string.Downline));
                break;
            case R.id.sw_upline:
                callUpdateUplineDownline(buttonView, getResources().getString(R.string.Upline));
                break;
        }
    }

    public void callUpdateUplineDownline(View v, String type) {
        // The type is matched against the same string resources that onCheckedChanged passes in.
        // The request gets the fixed word upline or downline, with Y when the switch is checked
        // and N otherwise. A type that matches neither resource sends nothing.
        if (type.equalsIgnoreCase(getResources().getString(R.string.Upline))) {
            callUplineDownLine("upline", ((SwitchButton) v).isChecked() ? "Y" : "N");
        } else if (type.equalsIgnoreCase(getResources().getString(R.string.Downline))) {
            callUplineDownLine("downline", ((SwitchButton) v).isChecked() ? "Y" : "N");
        }
    }

    private void callUplineDownLine(String type, String value) {
        UserModel user = getUserModel();
        if (user == null)
            return;
        String user_id = user.user_id;
        // When isValidString rejects the id, the method returns before the progress bar appears
        // and sends nothing.
        if (!isValidString(user_id))
            return;

        UplineDownlineRequestModel requestModel = new UplineDownlineRequestModel();
        requestModel.user_id = user_id;
        requestModel.type = type;//upline/downline
        requestModel.value = value;//Y/N

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().updateUplineDownlineSetting(requestModel, this);
    }

}
