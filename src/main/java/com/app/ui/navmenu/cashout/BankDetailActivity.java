/*
 * Collects a bank account holder name, an account number entered twice and an IFSC code, checks
 * them, asks the user to confirm, and sends them to the server as the user's payment account.
 * Input moves from updateDetail through the confirmation dialog in confirmUpdateDetail to
 * callUpdateDetail, which reads the fields again and sends the request. The reply comes back
 * through onWebRequestResponse to handleUpdateAccountResponse. On success the returned account
 * fields are written into the cached UserModel and saved to preferences, and the screen finishes
 * with RESULT_OK so the screen that opened it can continue.
 */
package com.app.ui.navmenu.cashout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdatePaymentAccountRequestModel;
import com.app.model.webresponsemodel.UpdatepaymentAccountResponseModel;
import com.app.ui.dialogs.ConfirmationDialog;
import com.medy.retrofitwrapper.WebRequest;

public class BankDetailActivity extends AppBaseActivity {

    ImageView iv_go;
    TextView tv_message;
    /**
     * Form inputs; et_c_account_number is the confirmation copy and must equal et_account_number
     * exactly, once both are trimmed.
     */
    EditText et_account_holder_name, et_account_number, et_c_account_number, et_ifsc_code;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_account_holder_name = (EditText) findViewById(R.id.et_account_holder_name);
        et_account_number = (EditText) findViewById(R.id.et_account_number);
        et_c_account_number = (EditText) findViewById(R.id.et_c_account_number);
        et_ifsc_code = (EditText) findViewById(R.id.et_ifsc_code);
        tv_message = (TextView) findViewById(R.id.tv_message);

        // setupMessage writes into tv_message, so it can only run after that view has been looked
        // up.
        setupMessage();

        iv_go = (ImageView) findViewById(R.id.iv_go);
        iv_go.setOnClickListener(BankDetailActivity.this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_go:
                updateDetail();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animations are applied after the default back handling, so leaving this screen
        // uses the same alpha transition that opens screens in this flow.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void setupMessage() {
        // The resource's format specifiers receive the literal "Bank account" first and the app
        // name second, in that order.
        String message = String.format(getResources().getString(R.string.text_confirm_message_account_link), "Bank account", getString(R.string.app_name));
        tv_message.setText(message);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_bank_detail;
    }

    /**
     * Checks run in a fixed order and stop at the first problem, so only one error shows at a
     * time: a blank name and a blank number show just the name message. Values are trimmed, so
     * input made only of spaces counts as empty. The match check runs last, after all four fields
     * are known to be non-empty.
     */
    private void updateDetail() {
        String account_holder_name = et_account_holder_name.getText().toString().trim();
        String account_number = et_account_number.getText().toString().trim();
        String c_account_number = et_c_account_number.getText().toString().trim();
        String ifsc_code = et_ifsc_code.getText().toString().trim();

        if (account_holder_name.isEmpty()) {
            showErrorMsg("Please enter account holder name.");
            return;
        }

        if (account_number.isEmpty()) {
            showErrorMsg("Please enter account number.");
            return;
        }

        if (c_account_number.isEmpty()) {
            showErrorMsg("Please confirm account number.");
            return;
        }

        if (ifsc_code.isEmpty()) {
            showErrorMsg("Please enter ifsc code.");
            return;
        }

        // This is an exact string comparison: "0012" and "12" do not match, and neither do values
        // that differ only in letter case.
        if (!account_number.equals(c_account_number)) {
            showErrorMsg("Account number is not match");
            return;
        }

        confirmUpdateDetail();
    }

    /**
     * The request is sent only when the user picks the positive button; the negative button just
     * closes the dialog and leaves the entered values in place.
     */
    private void confirmUpdateDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Do you want to really update ?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        callUpdateDetail();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle, onClickListener);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Does nothing, with no message, when there is no cached user or no usable user id. The fields
     * are read again here at send time instead of being passed in from updateDetail.
     */
    private void callUpdateDetail() {
        UserModel userModel = getUserModel();
        if (userModel == null || !isValidString(userModel.user_id)) {
            return;
        }

        String account_holder_name = et_account_holder_name.getText().toString().trim();
        String account_number = et_account_number.getText().toString().trim();
        String ifsc_code = et_ifsc_code.getText().toString().trim();

        UpdatePaymentAccountRequestModel requestModel = new UpdatePaymentAccountRequestModel();
        requestModel.user_id = userModel.user_id;
        requestModel.bank_account_name = account_holder_name;
        requestModel.bank_account_no = account_number;
        requestModel.bank_ifsc = ifsc_code;

        // handleUpdateAccountResponse dismisses this indicator as the first thing it does for any
        // reply it receives.
        displayProgressBar(false);
        getWebRequestHelper().callUpdateAccountRequest(requestModel, BankDetailActivity.this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Only the update-account id is handled here; other ids get just the base class handling.
        switch (webRequest.getWebRequestId()) {
            case ID_UPDATE_ACCOUNT:
                handleUpdateAccountResponse(webRequest);
                break;
        }

    }

    private void handleUpdateAccountResponse(WebRequest webRequest) {
        // Dismissed first so the indicator closes whether the call failed, returned nothing or
        // succeeded.
        dismissProgressBar();
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        UpdatepaymentAccountResponseModel responseModel = webRequest.getResponsePojo(UpdatepaymentAccountResponseModel.class);
        // An empty or unparseable body ends handling with no message shown.
        if (responseModel == null) {
            return;
        }

        if (responseModel.status == 1) {

            // Status 1 marks success; with no data, or with the screen already closing, nothing is
            // stored.
            if (isFinishing() || responseModel.getData() == null) {
                return;
            }

            UserModel userModel = getUserModel();
            // Without a cached user the screen stays open and shows no toast, even though the
            // server reported success.
            if (userModel != null) {
                UpdatepaymentAccountResponseModel.Account account = responseModel.getData();
                // Every account kind the response reports is copied.
                if (account.hasPaytm()) {
                    userModel.paytm = account.paytm;
                }
                if (account.hasPhonePe()) {
                    userModel.phonepe = account.phonepe;
                }
                if (account.hasBankDetail()) {
                    userModel.bank_account_no = account.bank_account_no;
                    userModel.bank_account_name = account.bank_account_name;
                    userModel.bank_ifsc = account.bank_ifsc;
                }

                // Saved before finishing, so a caller that re-reads the user on RESULT_OK sees the
                // new bank details.
                updateUserInPrefs();
                showCustomToast(responseModel.getMessage());
                setResult(RESULT_OK);
                supportFinishAfterTransition();

            }


        } else {
            // Any status other than 1 shows the server's message, unless the screen is already
            // closing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }

    }
}
