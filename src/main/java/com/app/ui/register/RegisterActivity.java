/*
 * Collects the signup form, checks it field by field, and once the SMS permission check lets it
 * through, sends a registration request through the shared web request helper. The signup button
 * and the permission callback both lead into callRegister, so a grant re-runs every check and
 * re-reads every field before sending. The reply comes back through onWebRequestResponse, which
 * passes the register request to handleRegisterResponse. On status 1 it hands the mobile number,
 * password and returned user id to RegisterVerifyActivity.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.medy.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.utilities.DeviceUtil;

import java.util.regex.Pattern;

public class RegisterActivity extends AppBaseActivity implements PermissionHelperNew.OnSpecificPermissionGranted {

    EditText et_mobile_number;
    EditText et_first_name;
    EditText et_last_name;
    EditText et_email_address;
    EditText et_password;
    EditText et_cnfrm_password;
    EditText et_refer_code;
    ImageView iv_signup;

    /**
     * Binds every form field; callRegister reads all of them, so this must have run before any
     * click or permission callback can reach it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_email_address = findViewById(R.id.et_email_address);
        et_password = findViewById(R.id.et_password);
        et_cnfrm_password = findViewById(R.id.et_cnfrm_password);
        et_refer_code = findViewById(R.id.et_refer_code);
        iv_signup = findViewById(R.id.iv_signup);

        // The activity is its own listener, so the tap is routed through onClick below.
        iv_signup.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.iv_signup:
                callRegister();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Uses the same fade pair that goToRegisterVerifyActivity uses when moving forward.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the raw result so the helper can turn it into an onPermissionGranted call on
        // this activity.
        PermissionHelperNew.onSpecificRequestPermissionsResult(RegisterActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(boolean isGranted, boolean isNeverAsk, String permission, int requestCode) {
        // Only the SMS request code is handled. A grant restarts callRegister from scratch, while
        // a "never ask again" denial gets a different alert from a plain denial.
        if (requestCode == PermissionHelperNew.REQUEST_CODE_SMS) {
            if (isGranted) {
                callRegister();
            } else if (isNeverAsk) {
                PermissionHelperNew.showNeverAskAlert(this, true, requestCode);
            } else {
                PermissionHelperNew.showSpecificDenyAlert(this, permission, requestCode, true);
            }
        }
    }

    /**
     * A null bundle is allowed; the target is then started with no extras.
     */
    private void goToRegisterVerifyActivity(Bundle data) {
        Intent i = new Intent(this, RegisterVerifyActivity.class);
        if (data != null) {
            i.putExtras(data);
        }
        startActivity(i);

        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * All emptiness checks run before any format check, and the first failing check shows its
     * message and returns, so only one error appears per tap. For example, an empty last name
     * together with a 9-digit mobile number reports "Please enter last name." and not the mobile
     * number error.
     */
    private void callRegister() {
        String mobile_number = et_mobile_number.getText().toString().trim();
        String first_name = et_first_name.getText().toString().trim();
        String last_name = et_last_name.getText().toString().trim();
        String email = et_email_address.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String cnfrm_password = et_cnfrm_password.getText().toString().trim();
        String refer_code = et_refer_code.getText().toString().trim();

        if (mobile_number.isEmpty()) {
            showErrorMsg("Please enter mobile number.");
            return;
        }

        if (first_name.isEmpty()) {
            showErrorMsg("Please enter first name.");
            return;
        }

        if (last_name.isEmpty()) {
            showErrorMsg("Please enter last name.");
            return;
        }

        if (email.isEmpty()) {
            showErrorMsg("Please enter email address.");
            return;
        }

        if (password.isEmpty()) {
            showErrorMsg("Please enter password.");
            return;
        }

        if (cnfrm_password.isEmpty()) {
            showErrorMsg("Please re-enter password.");
            return;
        }

        if (refer_code.isEmpty()) {
            showErrorMsg("Please enter referral code.");
            return;
        }

        // Requires exactly ten ASCII digits. trim only strips the ends, so an inner space, as in
        // "01234 56789", fails here.
        if (!Pattern.matches("[0-9]{10}", mobile_number)) {
            showErrorMsg("Please enter valid mobile number.");
            return;
        }

        // The limit is inclusive: 50 characters pass and 51 are rejected.
        if (first_name.trim().length() > 50) {
            showErrorMsg("First Name should not be greater than 50 characters");
            return;
        }

        if (last_name.trim().length() > 50) {
            showErrorMsg("Last Name should not be greater than 50 characters");
            return;
        }

        // Uses Android's built-in email pattern, checked only after both name lengths have passed.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showErrorMsg("Please enter valid email address");
            return;
        }

        // Any whitespace also fails this check, not just the length. "abc de" is 6 characters long
        // but is rejected with the length message because of its space.
        if (!Pattern.matches("[^\\s]{6,15}", password)) {
            showErrorMsg("Password should be 6-15 characters long");
            return;
        }

        // Both values were trimmed when read, so "pass12 " and "pass12" count as a match.
        if (!password.equals(cnfrm_password)) {
            showErrorMsg("Password is not match");
            return;
        }

        // When the check returns true, nothing is sent from here. A later SMS grant reaches
        // onPermissionGranted, which calls this method again.
        if (PermissionHelperNew.needSMSPermission(this, this))
            return;

        RegisterRequestModel model = new RegisterRequestModel();
        // The email address fills both the username and the email field of the request.
        model.username = email;
        model.f_name = first_name;
        model.l_name = last_name;
        model.mobile = mobile_number;
        model.password = password;
        model.by_sponsor_code = refer_code;
        model.email = email;
        model.device_id = DeviceUtil.getUniqueDeviceId();

        // The progress dialog opened here is dismissed in onWebRequestResponse whatever the reply
        // turns out to be.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userRegister(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Dismissing before the id switch closes the dialog for every request id, including ones
        // this screen doesn't handle.
        dismissProgressBar();
        super.onWebRequestResponse(request);

        switch (request.getWebRequestId()) {
            case ID_REGISTER:
                handleRegisterResponse(request);
                break;
        }
    }

    private void handleRegisterResponse(final WebRequest request) {
        dismissProgressBar();

        // A transport or parse failure shows the exception message and stops before any response
        // body is read.
        if (request.getWebRequestException() != null) {
            showErrorMsg(request.getWebRequestException().getMessage());
            return;
        }

        RegisterResponseModel responsePojo = request.getResponsePojo(RegisterResponseModel.class);
        // A missing body ends the flow silently, with no message shown.
        if (responsePojo == null) {
            return;
        }

        // Only status 1 counts as success; any other status shows the server's message instead.
        if (responsePojo.status == 1) {
            if ((responsePojo.user_details == null)) {
                return;
            }

            // Skips navigation if the activity is already closing, so nothing is started from a
            // dying screen.
            if (isFinishing()) {
                return;
            }

            Bundle data = new Bundle();
            // The mobile number and password come from the request's extra data, not the current
            // form fields. The "mobileno", "password" and "userid" keys match the ones
            // RegisterVerifyActivity reads.
            data.putString("mobileno", (String) request.getExtraData("mobileno"));
            data.putString("password", (String) request.getExtraData("password"));
            data.putString("userid", responsePojo.user_details.user_id);
            goToRegisterVerifyActivity(data);
        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responsePojo.getMessage());
        }
    }

}
