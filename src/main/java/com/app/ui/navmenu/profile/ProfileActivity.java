/*
 * Acts as the profile hub: it shows the user's mobile number, name, email and picture, and opens
 * EditProfileActivity or MyPasswordActivity. initializeComponent binds the views and registers
 * four rows with this activity as listener. onClick matches the view id against two of them and
 * starts the matching screen with a fade. onResume reloads the user details on every return, so
 * edits made in the opened screens appear when the user comes back.
 */
package com.app.ui.navmenu.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;

public class ProfileActivity extends AppBaseActivity {

    TextView tv_mobile_number, tv_name, tv_email;

    LinearLayout ll_edit_profile, ll_my_passwords, ll_paytm, ll_contact_us;
    ImageView iv_profile_pic;
    ProgressBar pb_image;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // These fields must be bound before onResume calls setupUserDetail, which writes to them
        // without null checks.
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        pb_image = (ProgressBar) findViewById(R.id.pb_image);

        tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);

        ll_edit_profile = (LinearLayout) findViewById(R.id.ll_edit_profile);
        ll_my_passwords = (LinearLayout) findViewById(R.id.ll_my_passwords);
        ll_paytm = (LinearLayout) findViewById(R.id.ll_paytm);
        ll_contact_us = (LinearLayout) findViewById(R.id.ll_contact_us);

        //Set Listener
        ll_edit_profile.setOnClickListener(this);
        // All four rows share this activity as listener, so onClick must tell them apart by view
        // id.
        ll_my_passwords.setOnClickListener(this);
        ll_paytm.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_profile:
                // Both actions pass null, so the started screens get no extras.
                goToEditProfileActivity(null);
                break;
            case R.id.ll_my_passwords:
                goToMyPasswordActivity(null);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Calling super first lets the activity finish, and the override then swaps in the fade
        // for the closing transition.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToEditProfileActivity(Bundle bundle) {
        Intent intent = new Intent(this, EditProfileActivity.class);
        // putExtras runs only for a non-null bundle, so a null argument launches the screen plain.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToMyPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, MyPasswordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The fade is set right after startActivity, so it applies to this launch and not to a
        // later one.
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, and not only once at creation, shows details changed in
        // EditProfileActivity after the user returns.
        setupUserDetail();
    }


    private void setupUserDetail() {
        UserModel userModel = getUserModel();

        // A null user model leaves every view as it was.
        if (userModel != null) {

            String mobile = userModel.getDisplayMobileNo();
            String name = userModel.getDisplayName();
            String email = userModel.getDisplayEmail();

            // Each text view is filled and made VISIBLE when isValidString accepts its value, or
            // set to GONE so it takes no room.
            if (isValidString(mobile)) {
                tv_mobile_number.setText(userModel.getDisplayMobileNo());
                updateViewVisibility(tv_mobile_number, View.VISIBLE);
            } else {
                updateViewVisibility(tv_mobile_number, View.GONE);
            }

            if (isValidString(name)) {
                tv_name.setText(userModel.getDisplayName());
                updateViewVisibility(tv_name, View.VISIBLE);
            } else {
                updateViewVisibility(tv_name, View.GONE);
            }

            if (isValidString(email)) {
                tv_email.setText(userModel.getDisplayEmail());
                updateViewVisibility(tv_email, View.VISIBLE);
            } else {
                updateViewVisibility(tv_email, View.GONE);
            }

            String imageUrl = userModel.getUserImageUrl();
            // A usable URL goes to loadImage with the progress bar and pic_3x as all three
            // drawables. Otherwise pic_3x is set directly and the bar becomes INVISIBLE but keeps
            // its space.
            if (isValidString(imageUrl)) {

                loadImage(this, iv_profile_pic, pb_image, imageUrl, R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);
            } else {
                iv_profile_pic.setImageResource(R.drawable.pic_3x);
                updateViewVisibility(pb_image, View.INVISIBLE);
            }
        }

    }

}
