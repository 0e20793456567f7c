/*
 * Runs the second signup step. It shows the registered mobile number, takes a 4-character OTP
 * typed by the user or filled from an SMS, and submits a login with the mobile number, password
 * and OTP carried over in the intent extras. A CountDownTimer keeps the resend link dimmed and
 * inactive until it runs out, and a successful resend starts it again. Web replies are routed by
 * request id. A successful login saves the user to prefs, turns sound on and opens the dashboard
 * in a fresh task. The SMS receiver is registered only between onStart and onStop.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.ResendOtpRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.ResendOtpResponseModel;
import com.app.ui.dashboard.DashboardActivity;
import com.customviews.OtpView;
import com.medy.retrofitwrapper.WebRequest;
import com.utilities.DeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterVerifyActivity extends AppBaseActivity {

    TextView tv_mobile_number;
    OtpView otp_view;
    TextView tv_resend;

    CheckBox cb_t_p;
    TextView tv_t_p;

    ImageView iv_submit;
    CountDownTimer countDownTimer;

    /**
     * Assumes the activity was started with an extras bundle. All three getters re-read the same
     * bundle on every call.
     */
    private String getMobileNumber() {
        return getIntent().getExtras().getString("mobileno");
    }

    private String getPassword() {
        return getIntent().getExtras().getString("password");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so OTP messages are only picked up while the
        // screen is visible.
        registerSmsReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterSmsReceiver();
    }

    @Override
    public void otpMessageReceived(String msg) {
        super.otpMessageReceived(msg);
        // Invalid strings are ignored, and so is any message arriving before the OTP view is
        // bound.
        if (isValidString(msg) && otp_view != null) {
            otp_view.setOTP(msg);
        }
    }

    private String getUserIdExtra() {
        return getIntent().getExtras().getString("userid");
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupBottomWaveView();

        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        otp_view = findViewById(R.id.otp_view);
        tv_resend = findViewById(R.id.tv_resend);
        cb_t_p = findViewById(R.id.cb_t_p);
        tv_t_p = findViewById(R.id.tv_t_p);
        iv_submit = findViewById(R.id.iv_submit);

        // Both setup calls read views, so they must run after the findViewById calls above.
        setupTermsConditionsButton();
        setupChangeButton();

        // The countdown starts as soon as the screen opens, so resending is not offered right
        // away.
        startCounter(OTP_COUNTER);

        // The listener set here is cleared again on each timer tick until onFinish restores it.
        tv_resend.setOnClickListener(this);
        iv_submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_verify;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.tv_resend:
                callResendOtp();
                break;

            case R.id.iv_submit:
                callLogin();
                break;
        }
    }

    /**
     * Finds the first occurrence of each link phrase in the text and attaches a click span to it.
     * Each span's click passes a "page_type" bundle to goToPageContentActivity.
     */
    private void setupTermsConditionsButton() {
        tv_t_p.setMovementMethod(LinkMovementMethod.getInstance());
        // "&" has no special meaning in a regex, so this matches the phrase literally.
        Pattern myPattern = Pattern.compile("Terms & Conditions");
        Matcher myMatcher = myPattern.matcher(tv_t_p.getText().toString());
        if (myMatcher.find()) {
            ClickableSpan myClickableSpan = new URLSpan(myMatcher.group(0)) {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    data.putString("page_type", "TERMS_AND_CONDITIONS");
                    goToPageContentActivity(data);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link color comes from the theme attribute, and the default underline is
                    // turned off.
                    ds.setColor(getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(false);
                }
            };
            SpannableString spannableString = SpannableString.valueOf(tv_t_p.getText());
            spannableString.setSpan(myClickableSpan, myMatcher.start(), myMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Matcher privacyMatcher = Pattern.compile("Privacy Policy").matcher(tv_t_p.getText().toString());
        if (privacyMatcher.find()) {
            ClickableSpan clickableSpan = new URLSpan(privacyMatcher.group(0)) {
                @Override
                public void onClick(View view) {

                    Bundle data = new Bundle();
                    data.putString("page_type", "PRIVACY_POLICY");
                    goToPageContentActivity(data);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(false);
                }
            };
            SpannableString spannableString = SpannableString.valueOf(tv_t_p.getText());
            spannableString.setSpan(clickableSpan, privacyMatcher.start(), privacyMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setupChangeButton() {
        // The regex "Change ?" means "Change" followed by an optional space. In "0123456789
        // Change ?" the span covers "Change " only, and the trailing "?" is left outside it.
        tv_mobile_number.setText(getMobileNumber() + "  Change ?");
        tv_mobile_number.setMovementMethod(LinkMovementMethod.getInstance());
        Pattern myPattern = Pattern.compile("Change ?");
        Matcher myMatcher = myPattern.matcher(tv_mobile_number.getText().toString());
        if (myMatcher.find()) {
            ClickableSpan myClickableSpan = new URLSpan(myMatcher.group(0)) {
                @Override
                public void onClick(View view) {
                    // The Change link simply acts as Back, returning to the previous screen.
                    onBackPressed();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getColorFromStyle(R.attr.app_link_text_color));
                    ds.setUnderlineText(false);
                }
            };
            SpannableString spannableString = SpannableString.valueOf(tv_mobile_number.getText());
            spannableString.setSpan(myClickableSpan, myMatcher.start(), myMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setupBottomWaveView() {

    }

    /**
     * Shows the starting value at once, before the first tick. For example, 90000 ms gives 90 s
     * and 1 minute, and (90000 - 60000) / 1000 = 30, so the label reads "01:30".
     */
    public void startCounter(long millis) {

        long seconds = millis / 1000;
        long minutes = seconds / 60;

        tv_resend.setText(String.format("%02d:%02d", minutes, (millis - 60 * minutes * 1000) / 1000));
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);
        // Cancelling any previous timer keeps a single countdown writing to the label when a
        // resend restarts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second until millis has passed, then calls onFinish.
        countDownTimer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Stops tick updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5f);

                // Integer division truncates. For example, 65500 ms gives minute 1 and second
                // (65500 - 60000) / 1000 = 5, so the label shows "01:05".
                long minute = millisUntilFinished / 60000;
                long second = (millisUntilFinished - 60 * minute * 1000) / 1000;
                tv_resend.setText(String.format("%02d:%02d", minute, second));
            }

            @Override
            public void onFinish() {

                if (isFinishing()) {
                    return;
                }

                // Only the finish callback makes resend clickable and fully opaque again.
                tv_resend.setText("Resend code");
                tv_resend.setOnClickListener(RegisterVerifyActivity.this);
                tv_resend.setAlpha(1f);
            }
        }.start();
    }

    private void goToDashboardActivity(Bundle data) {
        Intent i = new Intent(this, DashboardActivity.class);
        if (data != null) {
            i.putExtras(data);
        }
        // These flags clear the existing task, so Back from the dashboard cannot return to the
        // signup screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToPageContentActivity(Bundle data) {

    }

    /**
     * Both values come from the intent extras. Only the mobile number is checked for emptiness;
     * the user id is sent as it is.
     */
    private void callResendOtp() {
        String userid = getUserIdExtra();
        String mobileno = getMobileNumber();

        if (mobileno.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        ResendOtpRequestModel model = new ResendOtpRequestModel();
        model.user_id = userid;
        model.mobile = mobileno;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userResendOtp(model, this);
    }

    /**
     * The mobile number and password come from the extras and only the OTP from the screen. Checks
     * run in order, and the first failure shows its message and stops.
     */
    private void callLogin() {
        String mobile = getMobileNumber();
        String password = getPassword();
        String otp = otp_view.getOTP();

        boolean isCheckedTandP = cb_t_p.isChecked();

        if (mobile.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        // The OTP must be exactly 4 characters after trimming, so "123" fails. " 1234 " passes the
        // check, but the untrimmed value is the one sent.
        if (otp == null || otp.trim().isEmpty() || otp.trim().length() != 4) {
            showErrorMsg("Please enter valid otp.");
            return;
        }

        // The terms checkbox is checked last, so an OTP error is shown ahead of it.
        if (!isCheckedTandP) {
            showErrorMsg("Please accept Terms & Conditions and Privacy Policy.");
            return;
        }

        LoginRequestModel model = new LoginRequestModel();

        // The mobile number is sent as the username for this login.
        model.username = mobile;
        model.password = password;
        model.otp = otp;
        model.device_id = DeviceUtil.getUniqueDeviceId();

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userLogin(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Unlike RegisterActivity, this switch does not dismiss the dialog; each handler below
        // dismisses it itself.
        super.onWebRequestResponse(request);
        switch (request.getWebRequestId()) {
            case ID_LOGIN:
                handleLoginResponse(request);
                break;

            case ID_RESEND_OTP:
                handleResendOtpResponse(request);
                break;
        }
    }

    private void handleResendOtpResponse(final WebRequest request) {
        dismissProgressBar();

        if (request.getWebRequestException() != null) {
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        ResendOtpResponseModel responsePojo = request.getResponsePojo(ResendOtpResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // On success, the server message appears as a toast and the countdown restarts, disabling
        // resend again.
        if (responsePojo.status == 1) {

            if (isFinishing()) {
                return;
            }

            showCustomToast(responsePojo.getMessage());

            startCounter(OTP_COUNTER);

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleLoginResponse(final WebRequest request) {
        dismissProgressBar();

        if (request.getWebRequestException() != null) {
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        LoginResponseModel responsePojo = request.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (responsePojo.status == 1) {
            if (isFinishing()) {
                return;
            }

            // With status 1 but no user_details, nothing is saved and the screen stays as it is.
            if (responsePojo.user_details != null) {
                // The password is taken from the request's extra data and the image path from the
                // top-level response, and both are copied onto user_details before it is saved.
                responsePojo.user_details.password = (String) request.getExtraData("password");
                responsePojo.user_details.img_path = responsePojo.img_path;
                getUserPrefs().saveLoggedInUser(responsePojo.user_details);
                getUserPrefs().updateSoundSetting(true);
                goToDashboardActivity(null);
            }

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responsePojo.getMessage());
        }
    }

}
