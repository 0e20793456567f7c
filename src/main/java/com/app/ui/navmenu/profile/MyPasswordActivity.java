/*
 * Shows the user's mobile number, name, email and picture from getUserModel, with two rows that
 * open ChangePasswordActivity and ForgotPasswordActivity. initializeComponent binds the views and
 * registers this activity as their click listener. onClick routes each tap by view id to one of
 * the two goTo methods. onResume refreshes the user details every time the screen comes back to
 * the front. Every forward and back screen change here uses the enter_alpha and exit_alpha
 * animations.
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
import com.app.ui.forgotpassword.ForgotPasswordActivity;

public class MyPasswordActivity extends AppBaseActivity {

    TextView tv_mobile_number, tv_name, tv_email;

    LinearLayout ll_app_password, ll_forgot_passwords;
    ImageView iv_profile_pic;
    ProgressBar pb_image;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // setupUserDetail writes to these view fields, so they must be bound before it runs, or
        // the first call would throw NullPointerException.
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        pb_image = (ProgressBar) findViewById(R.id.pb_image);

        tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);

        ll_app_password = (LinearLayout) findViewById(R.id.ll_app_password);
        ll_forgot_passwords = (LinearLayout) findViewById(R.id.ll_forgot_passwords);

        //Set Listener
        iv_profile_pic.setOnClickListener(this);
        // Passing this compiles because the base activity is a View.OnClickListener. Each
        // registered view is told apart by its id in onClick.
        ll_app_password.setOnClickListener(this);
        ll_forgot_passwords.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_profile_pic:
                break;
            case R.id.ll_app_password:
                // Passing null starts the next screen with no extras.
                goToChangePasswordActivity(null);
                break;
            case R.id.ll_forgot_passwords:
                goToForgotPasswordActivity(null);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // The transition override comes after super.onBackPressed so that the fade replaces the
        // default animation for closing this screen.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToForgotPasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // A null bundle skips putExtras. Both callers here pass null, so the forgot-password
        // screen starts with an empty extras set.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToChangePasswordActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // overridePendingTransition must follow startActivity to apply to this launch instead of
        // the default animation.
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user model on every resume picks up details that changed while another
        // screen was in front.
        setupUserDetail();
    }


    private void setupUserDetail() {
        UserModel userModel = getUserModel();

        // With no user model, nothing is written and the views keep whatever the layout or an
        // earlier call gave them.
        if (userModel != null) {

            String mobile = userModel.getDisplayMobileNo();
            String name = userModel.getDisplayName();
            String email = userModel.getDisplayEmail();

            // Each text view is shown only when isValidString accepts its value. Otherwise it is
            // set to GONE, so it takes no space and the views below move up.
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
            // With a usable URL, loadImage gets the progress bar and pic_3x for all three drawable
            // arguments. Without one, pic_3x is set directly and the progress bar is made
            // INVISIBLE, which hides it but keeps its space.
            if (isValidString(imageUrl)) {

                loadImage(this, iv_profile_pic, pb_image, imageUrl, R.drawable.pic_3x, R.drawable.pic_3x, R.drawable.pic_3x);
            } else {
                iv_profile_pic.setImageResource(R.drawable.pic_3x);
                updateViewVisibility(pb_image, View.INVISIBLE);
            }
        }

    }

}
