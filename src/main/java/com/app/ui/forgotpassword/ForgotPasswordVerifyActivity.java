/*
 * Finishes a password reset. The user enters the four-character code for the number passed in by
 * the previous screen plus a new password, and the pair is sent for verification. A countdown
 * keeps the resend link inactive. Resend repeats the forgot-password request for the same number
 * and restarts the countdown on success. Both requests answer through onWebRequestResponse, and a
 * successful verification returns RESULT_OK with the password to the caller and closes the screen.
 */
package com.app.ui.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webrequestmodel.ForgotPasswordVerifyRequestModel;
import com.app.model.webresponsemodel.ForgotPasswordResponseModel;
import com.customviews.OtpView;
import com.medy.retrofitwrapper.WebRequest;

import java.util.regex.Pattern;

public class ForgotPasswordVerifyActivity extends AppBaseActivity {

    TextView tv_mobile_number;
    OtpView otp_view;
    TextView tv_resend;
    EditText et_password;
    ImageView iv_verify;
    CountDownTimer countDownTimer;

    /**
     * Requires the starting intent to carry extras with a mobileno string, as
     * ForgotPasswordActivity supplies. If there are no extras, getExtras returns null and this
     * throws a NullPointerException.
     */
    private String getMobileNumber() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString("mobileno");
    }

    private boolean isInSideApp(){
        Bundle bundle=getIntent().getExtras();
        return bundle.getBoolean("inside_app");
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
        otp_view = (OtpView) findViewById(R.id.otp_view);
        tv_resend = (TextView) findViewById(R.id.tv_resend);
        et_password=(EditText)findViewById(R.id.et_password);
        iv_verify = (ImageView) findViewById(R.id.iv_verify);

        tv_resend.setOnClickListener(this);
        iv_verify.setOnClickListener(this);

        // Resend is locked for a minute when the screen opens.
        startCounter(OTP_COUNTER);
        setupMessage();
    }

    private void setupMessage() {
        String otp_text = getResources().getString(R.string.otp_text);
        // The otp_text string resource is a format string whose placeholder receives the mobile
        // number.
        String strOTPText = String.format(otp_text, getMobileNumber());
        tv_mobile_number.setText(strOTPText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_verify) {
            callForgotPasswordVerify();
        } else if (id == R.id.tv_resend) {
            callForgotPassword();
        }
    }

    /**
     * Takes the countdown length in milliseconds and shows it as mm:ss. For 90000, minutes = 1 and
     * seconds = (90000 - 60000) / 1000 = 30, giving 01:30.
     */
    public void startCounter(long milliSecond) {
        long minutes = (milliSecond / (1000 * 60));
        long seconds = ((milliSecond - minutes * 60 * 1000) / 1000);
        tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
        // The resend listener stays removed for the whole countdown and is only set back in
        // onFinish.
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(1f);
        // A new timer starts on each call; the one before is cancelled, and the last one when the
        // screen is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Ticks once a second. The remaining time l is truncated to whole seconds, so 59999 ms
        // shows 00:59.
        countDownTimer = new CountDownTimer(milliSecond, 1 * 1000) {
            @Override
            public void onTick(long l) {
                // Skips view updates once the activity is closing.
                if (isFinishing())
                    return;

                tv_resend.setOnClickListener(null);
                // Dimmed while counting to show that resend is inactive.
                tv_resend.setAlpha(0.5f);
                long minutes = (l / (1000 * 60));
                long seconds = ((l - minutes * 60 * 1000) / 1000);
                tv_resend.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                if (isFinishing())
                    return;

                // When the time runs out, the link becomes clickable again at full opacity.
                tv_resend.setText("Resend code");
                tv_resend.setOnClickListener(ForgotPasswordVerifyActivity.this);
                tv_resend.setAlpha(1f);
            }
        }.start();
    }

    private void callForgotPassword() {
        String strMobileNumber = getMobileNumber();
        // The number comes from the intent, not a field, and is checked by the same empty and
        // ten-digit rules as on the first screen.
        if (strMobileNumber.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }
        if (!Pattern.matches("[0-9]{10}", strMobileNumber)) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }
        ForgotPasswordRequestModel requestModel = new ForgotPasswordRequestModel();
        requestModel.mobile = strMobileNumber;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userForgotPassword(requestModel, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending timer so its callbacks do not keep firing after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password_verify;
    }

    private void callForgotPasswordVerify() {
        String strOtp = otp_view.getOTP();
        // The code must be exactly four characters after trimming, and null or blank input fails
        // the same way.
        if (strOtp == null || strOtp.trim().isEmpty() || strOtp.trim().length() != 4) {
            showErrorMsg("Please enter valid otp.");
            return;
        }
        String strPassword=et_password.getText().toString();
        if(strPassword.isEmpty()){
            showErrorMsg("Please enter password.");
            return;
        }
        // Six to fifteen characters, none of them whitespace. "abc123" passes, "abc12" is too
        // short, and "abc 1234" fails on the space.
        String password_regex = "[^\\s]{6,15}";
        if(!Pattern.matches(password_regex, strPassword)){
            showErrorMsg("Password should be 6-15 characters long");
            return;
        }
        String strMobileNumber = getMobileNumber();
        if (strMobileNumber.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }
        if (!Pattern.matches("[0-9]{10}", strMobileNumber)) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }

        ForgotPasswordVerifyRequestModel requestModel = new ForgotPasswordVerifyRequestModel();
        requestModel.mobile = strMobileNumber;
        requestModel.otp = strOtp;
        requestModel.password=strPassword;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userForgotPasswordVerify(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            // The resend and the verification both answer with ForgotPasswordResponseModel.
            case ID_FORGOT_PASSWORD:
                handleForgotPasswordResponse(webRequest);
                break;
            case ID_FORGOT_PASSWORD_VERIFY:
                handleForgotPasswordVerifyResponse(webRequest);
                break;
        }
    }

    private void handleForgotPasswordResponse(WebRequest webRequest) {
        dismissProgressBar();

        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        ForgotPasswordResponseModel responsePojo = webRequest.getResponsePojo(ForgotPasswordResponseModel.class);
        if (responsePojo == null)
            return;

        if (responsePojo.status == 1) {
            if (isFinishing())
                return;
            showCustomToast(responsePojo.getMessage());
            // A new code was sent, so the resend lock starts over. startCounter cancels the
            // previous timer first.
            startCounter(OTP_COUNTER);
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleForgotPasswordVerifyResponse(WebRequest webRequest) {
        // Dismissed before any branch so the spinner never stays up, even for a null response.
        dismissProgressBar();

        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        ForgotPasswordResponseModel responseModel = webRequest.getResponsePojo(ForgotPasswordResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.status == 1) {
            if (isFinishing())
                return;
            showCustomToast(responseModel.getMessage());

            Bundle bundle=new Bundle();
            // The password is read from the request's extra data and returned to the caller with
            // RESULT_OK, which makes ForgotPasswordActivity finish as well.
            bundle.putString("password",(String)webRequest.getExtraData("password"));

            Intent intent=new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            supportFinishAfterTransition();
        } else {
            // On a status other than 1 the screen stays open so the user can correct the code or
            // password.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }
}
