/*
 * Collects a PayTm number twice, checks that both entries match, asks for confirmation, and sends
 * the number to the server as the user's paytm account. A tap on iv_go runs updateDetail, which
 * validates the input and opens a YES/NO dialog. YES calls callUpdateDetail, which builds the
 * request and shows a progress bar. The reply comes back through onWebRequestResponse to
 * handleUpdateAccountResponse. That method hides the bar, copies the returned account fields into
 * the cached user model, saves it and finishes with RESULT_OK, or shows the error.
 */
package com.app.ui.navmenu.cashout;

import android.app.Activity;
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

public class PayTmDetailActivity extends AppBaseActivity {

    EditText et_number, et_c_number;
    TextView tv_message;
    ImageView iv_go;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_number = findViewById(R.id.et_number);
        et_c_number = findViewById(R.id.et_c_number);

        tv_message = findViewById(R.id.tv_message);
        setupMessage();

        iv_go = findViewById(R.id.iv_go);
        iv_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow goes through onBackPressed, so it gets the same fade transition as
            // the system back key.
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_go: {
                updateDetail();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void setupMessage() {
        // Fills the format arguments of the shared link message, in order, with the provider name
        // and the app name. The UPI screen uses the same resource with its own provider name.
        String message = String.format(getResources().getString(R.string.text_confirm_message_account_link), "PayTm", getString(R.string.app_name));
        tv_message.setText(message);

    }


    private void updateDetail() {
        // Both entries are trimmed before the checks, so " 98765 " and "98765" count as a match.
        // Each failed check shows its own message and returns before the dialog opens.
        String number = et_number.getText().toString().trim();
        String confirmNumber = et_c_number.getText().toString().trim();

        if (number.isEmpty()) {
            showErrorMsg("Please enter your PayTm number.");
            return;
        }

        if (confirmNumber.isEmpty()) {
            showErrorMsg("Please confirm your PayTm number.");
            return;
        }

        if (!number.equals(confirmNumber)) {
            showErrorMsg("PayTm number is not match");
            return;
        }

        confirmUpdateDetail();

    }

    private void confirmUpdateDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Do you want to really update ?");
        bundle.putString("pos_btn", "YES");
        bundle.putString("neg_btn", "NO");

        // The server call happens only on YES. NO just dismisses the dialog, and any other button
        // code does nothing.
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle, new DialogInterface.OnClickListener() {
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
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void callUpdateDetail() {
        // Without a cached user or a valid user_id, nothing is sent and the progress bar is never
        // shown.
        UserModel model = getUserModel();
        if (model == null || !isValidString(model.user_id))
            return;

        // The number is read again from the first field. The confirm field served only for the
        // match check.
        String number = et_number.getText().toString().trim();

        UpdatePaymentAccountRequestModel requestModel = new UpdatePaymentAccountRequestModel();
        requestModel.user_id = model.user_id;
        requestModel.paytm = number;

        displayProgressBar(false);
        getWebRequestHelper().callUpdateAccountRequest(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case ID_UPDATE_ACCOUNT: {
                handleUpdateAccountResponse(webRequest);
                break;
            }
            default:
                break;
        }
    }

    private void handleUpdateAccountResponse(WebRequest webRequest) {
        // The bar is dismissed before any branch, so it is hidden on errors, empty bodies and
        // success alike.
        dismissProgressBar();

        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException()
                    .getMessage());
            return;
        }
        UpdatepaymentAccountResponseModel responseModel = webRequest
                .getResponsePojo(UpdatepaymentAccountResponseModel.class);
        if (responseModel == null)
            return;

        // Status 1 means success, and any other status shows the server's message. If the activity
        // is closing or the data block is missing, the method ends here with nothing updated and
        // the screen left open.
        if (responseModel.status == 1) {
            if (isFinishing() || responseModel.getData() == null)
                return;

            UserModel model = getUserModel();
            // With no cached user model, a success reply changes nothing and the activity stays
            // open. Fields missing from the response keep their old values, so a reply holding
            // only paytm leaves phonepe and the bank details as they were.
            if (model != null) {
                UpdatepaymentAccountResponseModel.Account data = responseModel.getData();
                // Every account type that the response reports is copied into the user model.
                if (data.hasPaytm()) {
                    model.paytm = data.paytm;
                }
                if (data.hasPhonePe()) {
                    model.phonepe = data.phonepe;
                }
                if (data.hasBankDetail()) {
                    model.bank_account_no = data.bank_account_no;
                    model.bank_account_name = data.bank_account_name;
                    model.bank_ifsc = data.bank_ifsc;
                }
                // The user is saved before the activity finishes, so code reading the stored user
                // sees the new account. RESULT_OK tells the caller that the update went through.
                updateUserInPrefs();
                showCustomToast(responseModel.getMessage());
                setResult(Activity.RESULT_OK);
                supportFinishAfterTransition();
            }
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_paytm_detail;
    }

}
