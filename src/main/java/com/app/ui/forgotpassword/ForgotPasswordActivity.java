/*
 * Starts a password reset. The user types a mobile number, and the code checks it, makes sure SMS
 * permission is in place and sends a forgot-password request. Both the submit tap and a later
 * permission grant lead into callForgotPassword, and the server reply comes back through
 * onWebRequestResponse. On success the verify screen opens for a result, and when it reports
 * RESULT_OK this screen finishes as well.
 */
package com.app.ui.forgotpassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webresponsemodel.ForgotPasswordResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;

import java.util.regex.Pattern;

public class ForgotPasswordActivity extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {

    EditText et_mobile_number;
    ImageView iv_submit;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_mobile_number = (EditText) findViewById(R.id.et_mobile_number);
        iv_submit = (ImageView) findViewById(R.id.iv_submit);

        iv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_submit) {
            callForgotPassword();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelperNew together with this activity, which is its
        // OnSpecificPermissionGranted listener.
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(boolean isGranted, boolean isPermanentDeny, String permission, int requestCode) {
        // Only the SMS request code is handled. A grant reruns the whole submit, validation
        // included. A denial shows the never-ask alert when it is permanent and the specific deny
        // alert otherwise.
        if (requestCode == PermissionHelperNew.REQUEST_CODE_SMS) {
            if (isGranted) {
                callForgotPassword();
            } else if (isPermanentDeny) {
                PermissionHelperNew.showNeverAskAlert(this, true, requestCode);
            } else {
                PermissionHelperNew.showSpecificDenyAlert(this, permission, requestCode, true);
            }
        }
    }

    private void callForgotPassword() {
        String strMobileNumber = et_mobile_number.getText().toString().trim();
        if (strMobileNumber.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }
        // After trimming, the text must be exactly ten digits. "9876543210" passes, while
        // "98765-43210" or a nine-digit number fails.
        if (!Pattern.matches("[0-9]{10}", strMobileNumber)) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }

        // When this returns true the submit stops here, and onPermissionGranted resumes it for the
        // SMS request code.
        if (PermissionHelperNew.needSMSPermission(this, this))
            return;

        ForgotPasswordRequestModel requestModel = new ForgotPasswordRequestModel();
        requestModel.mobile = strMobileNumber;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userForgotPassword(requestModel, this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case ID_FORGOT_PASSWORD:
                handleForgotPasswordResponse(webRequest);
                break;
        }
    }

    private void handleForgotPasswordResponse(WebRequest webRequest) {
        // The progress bar is dismissed first so it goes away on every outcome, including a null
        // response that returns without a message.
        dismissProgressBar();

        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        ForgotPasswordResponseModel responseModel = webRequest.getResponsePojo(ForgotPasswordResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.status == 1) {
            // No toast or navigation happens once the activity is finishing.
            if (isFinishing())
                return;
            showCustomToast(responseModel.getMessage());
            Bundle bundle = new Bundle();
            // The number is read from the request's extra data rather than the text field.
            // inside_app is passed to the verify screen as false.
            bundle.putString("mobileno", (String) webRequest.getExtraData("mobileno"));
            bundle.putBoolean("inside_app",false);
            goToForgotPasswordVerifyActivity(bundle);
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_OTP_VERIFY:
                // RESULT_OK from the verify screen means the reset finished, so this screen closes
                // too; cancel leaves it open.
                if (resultCode == Activity.RESULT_OK) {
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    private void goToForgotPasswordVerifyActivity(Bundle bundle) {
        Intent intent = new Intent(this, ForgotPasswordVerifyActivity.class);
        if(bundle!=null)
            intent.putExtras(bundle);
        // Started for a result so onActivityResult can close this screen after a successful reset.
        startActivityForResult(intent, REQUEST_OTP_VERIFY);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
