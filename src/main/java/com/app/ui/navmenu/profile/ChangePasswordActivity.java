/*
 * Lets the signed-in user change their password. Tapping the update button checks the three fields
 * locally. If every check passes, it sends the user id with the old and new password through the
 * shared web request helper while a progress bar shows. The reply comes back through
 * onWebRequestResponse, which passes the update-password request to a handler. The handler
 * dismisses the progress bar and shows the server message; on success it also saves the user
 * record and closes the screen.
 */
package com.app.ui.navmenu.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdatePasswordRequestModel;
import com.app.model.webresponsemodel.UpdatePasswordResponseModel;
import com.medy.retrofitwrapper.WebRequest;

import java.util.regex.Pattern;

public class ChangePasswordActivity extends AppBaseActivity {
    EditText et_current_password, et_new_password, et_c_new_password;

    ImageView iv_update;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_current_password = findViewById(R.id.et_current_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_c_new_password = findViewById(R.id.et_c_new_password);

        iv_update=findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_update:
                callChangePassword();
                break;

        }
    }

    private void callChangePassword() {

        // All three inputs are trimmed, so leading or trailing spaces never reach the checks or
        // the request.
        String current_password = et_current_password.getText().toString().trim();
        String new_password = et_new_password.getText().toString().trim();
        String c_new_password = et_c_new_password.getText().toString().trim();

        // The checks run in this order and stop at the first failure, so only one message shows at
        // a time.
        if (current_password.isEmpty()) {
            showErrorMsg("Please enter current password.");
            return;
        }
        if (new_password.isEmpty()) {
            showErrorMsg("Please enter new password.");
            return;
        }
        if (c_new_password.isEmpty()) {
            showErrorMsg("Please re-enter new password.");
            return;
        }
        // Matches only a whole string of 6 to 15 non-whitespace characters. "abc123" passes. A
        // 5-character or a 16-character string fails, and so does "abc 123", which gets the length
        // message even though its length is within range.
        String passwordPattern ="[^\\s]{6,15}";
        if (!Pattern.matches(passwordPattern, new_password)) {
            showErrorMsg("Password should be 6-15 characters long");
            return;
        }
        // The comparison is case-sensitive and runs only after the new password has matched the
        // pattern.
        if (!new_password.equals(c_new_password)) {
            showErrorMsg("Password is not match");
            return;

        }

        UserModel userModel=getUserModel();
        // With no stored user, the tap does nothing and shows no message.
        if(userModel==null)
            return;

        UpdatePasswordRequestModel requestModel = new UpdatePasswordRequestModel();
        requestModel.user_id= userModel.user_id;
        requestModel.old_password=current_password;
        requestModel.new_password=new_password;

        displayProgressBar(false, "Wait...");
        getWebRequestHelper().userUpdatePassword(requestModel,this);

    }



    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class sees every response first; this screen only acts on the update-password
        // id.
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            case ID_UPDATE_PASSWORD:
                this.handleUpdatePasswordResponse(webRequest);
                break;
        }

    }

    private void handleUpdatePasswordResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any early return, so it does not stay up after this
        // reply.
        dismissProgressBar();

        // Check WebServiceError
        if (webRequest.getWebRequestException() != null) {
            this.showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        UpdatePasswordResponseModel responsePojo = webRequest.getResponsePojo(UpdatePasswordResponseModel.class);
        // A reply that cannot be parsed ends here without any message.
        if (responsePojo == null)
            return;

        if (responsePojo.status == 1) {

            // UI work is skipped if the screen is already closing.
            if (this.isFinishing())
                return;

            showCustomToast(responsePojo.getMessage());

            // This value is read from the request's extra data under the key "password". It is
            // written to the stored user before saving to preferences. The screen closes only when
            // a stored user exists.
            String password= (String)webRequest.getExtraData("password");
            UserModel userModel=getUserModel();
            if(userModel!=null){
                userModel.password = password;
                updateUserInPrefs();
                supportFinishAfterTransition();
            }

        } else {
            if (this.isFinishing())
                return;

            this.showErrorMsg(responsePojo.getMessage());
        }
    }


    // Get Layout Resource Id
    public int getLayoutResourceId() {
        return R.layout.activity_change_password;
    }

}
