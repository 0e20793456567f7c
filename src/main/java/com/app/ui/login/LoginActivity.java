/*
 * Runs the login screen: it checks the typed mobile number and password, sends them with a device
 * id as a login request, and routes the user by the returned status. initializeComponent binds the
 * views and registers this activity as their click listener, so onClick can call callLogin or open
 * the forgot-password or register screens. The request is answered asynchronously through
 * onWebRequestResponse under ID_LOGIN. handleLoginResponse then saves the user and opens the
 * dashboard, opens the verification screen, or shows the server's message.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceUtil;

public class LoginActivity extends AppBaseActivity {

    EditText et_mobile_number;
    EditText et_password;
    ImageView iv_login;

    TextView tv_forgot_password;
    TextView tv_signup;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    /**
     * The three setOnClickListener calls are what route taps into onClick; a control added to the
     * layout does nothing until it is registered here and given a case there.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupBottomWaveView();

        et_mobile_number = (EditText) findViewById(R.id.et_mobile_number);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_signup = (TextView) findViewById(R.id.tv_signup);

        iv_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        tv_signup.setOnClickListener(this);

    }

    /**
     * Has no body, so the call from initializeComponent currently changes nothing.
     */
    private void setupBottomWaveView() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login:
                callLogin();
                break;
            case R.id.tv_forgot_password:
                goToForgotPasswordActivity(null);
                break;
            case R.id.tv_signup:
                goToRegisterActivity(null);
                break;
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts the dashboard as the root of a fresh task, so the
     * login screen leaves the back stack and Back cannot return to it.
     */
    private void goToDashboardActivity(Bundle extras) {
        Intent intent = new Intent(this, DashboardActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Unlike the dashboard route, no flags are set, so the login screen stays underneath and Back
     * returns here.
     */
    private void goToRegisterActivity(Bundle extras) {
        Intent intent = new Intent(this, RegisterActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToForgotPasswordActivity(Bundle extras) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /*Call login API*/
    private void callLogin() {
        // Both inputs are trimmed, so " 9876543210 " passes validation and a password of only
        // spaces counts as empty.
        String mobile_number = et_mobile_number.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        if (mobile_number.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        // matches() tests the whole string, so exactly ten digits are needed: "98765" and
        // "+919876543210" are both rejected.
        if (!mobile_number.matches("[0-9]{10}")) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.username = mobile_number;
        loginRequestModel.password = password;
        loginRequestModel.device_id = DeviceUtil.getUniqueDeviceId();

        // The progress bar shown here is dismissed at the very start of handleLoginResponse,
        // before any early return there.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userLogin(loginRequestModel, this);
    }

    /*response*/
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Only ID_LOGIN is handled here; any other request id finishes after the superclass
        // handling.
        switch (webRequest.getWebRequestId()) {
            case ID_LOGIN: {
                handleLoginResponse(webRequest);
            }
            break;
        }
    }

    private void handleLoginResponse(WebRequest webRequest) {
        dismissProgressBar();
        // A transport failure shows the exception message and stops before the body is parsed.
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        // A body that does not parse into the model ends silently, with the progress bar already
        // gone.
        if (responseModel == null) {
            return;
        }

        // Status 1 is a full login, status 2 an account awaiting verification, and any other value
        // a failure whose message is shown.
        if (responseModel.status == 1) {
            //successfully logged in. so, go to dashboard

            if (responseModel.user_details == null) {
                return;
            }

            // Skips saving and navigation once the activity is closing.
            if (isFinishing()) {
                return;
            }

            // The password comes from extra data stored on the request, and the image path is
            // copied from the top level of the response, so the saved user record holds both.
            responseModel.user_details.password = (String) webRequest.getExtraData("password");
            responseModel.user_details.img_path = responseModel.img_path;
            getUserPrefs().saveLoggedInUser(responseModel.user_details);

            //the user has logged in. So, sound is back ON.
            getUserPrefs().updateSoundSetting(true);

            goToDashboardActivity(null);
        } else if (responseModel.status == 2) {
            //logged in but waiting for activation, go to verification screen
            if (responseModel.user_details == null) {
                return;
            }

            if (isFinishing()) {
                return;
            }

            // The verification screen receives the mobile number and password from the request's
            // extra data and the user id from the response.
            Bundle extras = new Bundle();
            extras.putString("mobileno", (String) webRequest.getExtraData("mobileno"));
            extras.putString("password", (String) webRequest.getExtraData("password"));
            extras.putString("userid", responseModel.user_details.user_id);
            goToRegisterVerifyActivity(extras);
        } else {
            //failed
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
        }
    }

    private void goToRegisterVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
