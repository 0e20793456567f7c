/*
 * Shows the chosen payout destination and amount, asks for the password and submits the cashout
 * request to the server. A tap goes through checkCashoutRequest to submitCashOutRequest, which
 * sends only once isRewarded is set. Until then it goes to showVideoPlayDialog, which either sets
 * the flag directly when the cashout video is disabled, or starts a rewarded video ad whose reward
 * callback sets it. The request is built from the text shown on screen, and a successful reply
 * finishes with RESULT_OK, carrying the server message back through steps 2 and 1.
 */
package com.app.ui.navmenu.cashout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.BannerAdModel;
import com.app.model.webrequestmodel.CashoutRequestModel;
import com.app.model.webresponsemodel.CashoutResponseModel;
import com.app.ui.dialogs.ConfirmationDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.medy.retrofitwrapper.WebRequest;

public class CashoutStep3Activity extends AppBaseActivity {
    TextView tv_cashout_balance, tv_payment_number, tv_payment_name, tv_payment_ifsc, tv_submit;
    ImageView iv_payment_option;
    EditText et_password;
    /**
     * Holds the current ad instance; it is replaced on each load and released in onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;

    public String getAmount() {
        return getIntent().getExtras().getString("cashout_amount");
    }

    public String getPaymentOption() {
        return getIntent().getExtras().getString("cashout_payment_option");
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_cashout_balance = (TextView) findViewById(R.id.tv_cashout_balance);
        iv_payment_option = (ImageView) findViewById(R.id.iv_payment_option);
        tv_payment_number = (TextView) findViewById(R.id.tv_payment_number);
        tv_payment_name = (TextView) findViewById(R.id.tv_payment_name);
        tv_payment_ifsc = (TextView) findViewById(R.id.tv_payment_ifsc);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(CashoutStep3Activity.this);

        // With the video enabled, the label points to the video step; onVideoAdRewarded switches
        // it to "SUBMIT" once the reward flag is set.
        if (isCashOutVideoEnable()) {
            tv_submit.setText("CLICK HERE FOR GENERATE REQUEST");
        } else {
            tv_submit.setText("SUBMIT");
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cashout_step3;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit:
                checkCashoutRequest();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setupData();
    }

    private void setupData() {
        // Written before the user check, so the amount shows even when there is no cached user.
        tv_cashout_balance.setText("Cashout " + currency_symbol + getAmount() + " in");
        if (getUserModel() == null) {
            return;
        }

        String payment_option = getPaymentOption();
        // Option keys come from step 2; any value other than "paytm" or "phonepe" takes the bank
        // branch, which also makes the name and IFSC rows visible.
        if (payment_option.equals("paytm")) {
            iv_payment_option.setImageResource(R.drawable.paytm_icon_3x);
            // Each row is written as "label : value"; submitCashOutRequest gets the value back by
            // splitting on ':', so these labels must stay colon-separated.
            tv_payment_number.setText("Mobile Number : " + getUserModel().getPaytmDetail());
        } else if (payment_option.equals("phonepe")) {
            iv_payment_option.setImageResource(R.drawable.upi_icon_3x);
            tv_payment_number.setText("UPI : " + getUserModel().getPhonepeDetail());
        } else {
            tv_payment_name.setVisibility(View.VISIBLE);
            tv_payment_ifsc.setVisibility(View.VISIBLE);
            iv_payment_option.setImageResource(R.drawable.bank_icon_3x);
            tv_payment_number.setText("Account Number : " + getUserModel().getbankAccountNumberDetail());
            tv_payment_name.setText("Account Name : " + getUserModel().getBankAccountNameDetail());
            tv_payment_ifsc.setText("IFSC Code : " + getUserModel().getBankIfscDetail());
        }
    }

    private void checkCashoutRequest() {
        // Apart from the password, every value is read from the text views filled in by setupData,
        // not from editable input.
        String password = et_password.getText().toString();
        String account_number = tv_payment_number.getText().toString();
        String account_name = tv_payment_name.getText().toString();
        String account_ifsc = tv_payment_ifsc.getText().toString();

        String payment_option = getPaymentOption();

        // Which rows must be non-empty depends on the option; name and IFSC are checked only in
        // the bank case.
        if (payment_option.equals("paytm")) {
            if (account_number.trim().isEmpty()) {
                showErrorMsg("Please enter your PayTm number.");
                return;
            }
        } else if (payment_option.equals("phonepe")) {
            if (account_number.trim().isEmpty()) {
                showErrorMsg("Please enter your UPI.");
                return;
            }
        } else {
            if (account_number.trim().isEmpty()) {
                showErrorMsg("Please enter account number.");
                return;
            }

            if (account_name.trim().isEmpty()) {
                showErrorMsg("Please enter account holder name.");
                return;
            }

            if (account_ifsc.trim().isEmpty()) {
                showErrorMsg("Please enter IFSC code.");
                return;
            }
        }


        // The password is not trimmed, so a value made only of spaces passes this check.
        if (password.isEmpty()) {
            showErrorMsg("Please enter your password.");
            return;
        }

        try {
            // The amount extra is parsed again here, and the submit happens only when it parses as
            // an int.
            Integer.parseInt(getAmount());
            submitCashOutRequest();
        } catch (NumberFormatException ex) {
            showErrorMsg("Please enter valid amount.");
            return;
        }
    }

    private void submitCashOutRequest() {
        // isRewarded starts false, so the first tap always goes to showVideoPlayDialog; once set,
        // it stays true for the life of this screen and later taps send directly.
        if (isRewarded) {
            String password = et_password.getText().toString();
            String phone = tv_payment_number.getText().toString();
            String account_name = tv_payment_name.getText().toString();
            String ifsc_code = tv_payment_ifsc.getText().toString();

            if (isValidString(phone)) {
                // Keeps the text after the first colon, trimmed: "Account Number : 12345" becomes
                // "12345".
                phone = phone.split(":")[1].trim();
            }

            if (isValidString(account_name)) {
                account_name = account_name.split(":")[1].trim();
            }

            if (isValidString(ifsc_code)) {
                ifsc_code = ifsc_code.split(":")[1].trim();
            }

            if (getUserModel() == null) {
                return;
            }

            String user_id = getUserModel().user_id;

            if (!isValidString(user_id)) {
                return;
            }

            CashoutRequestModel requestModel = new CashoutRequestModel();
            requestModel.user_id = user_id;
            requestModel.mobile = phone;
            requestModel.amount = getAmount();
            requestModel.payment_type = getPaymentOption();
            requestModel.password = password;
            // The stripped payment value goes into both mobile and account_number, whatever the
            // option.
            requestModel.account_number = phone;
            requestModel.bank_holder_name = account_name;
            requestModel.ifsc_code = ifsc_code;

            // handleCashoutResponse dismisses this indicator when the reply arrives.
            displayProgressBar(false, "Please Wait...\nProcessing Request");
            getWebRequestHelper().callCashoutRequest(requestModel, CashoutStep3Activity.this);
        } else {
            showVideoPlayDialog();
        }

    }

    private void showVideoPlayDialog() {
        // With the video disabled, the flag is set and submitCashOutRequest is entered again; it
        // now takes the sending branch, so the recursion goes only one level deep.
        if (isCashOutVideoEnable()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", "Please watch the complete video for generate your request.");
            bundle.putString("pos_btn", "OK");
            bundle.putString("neg_btn", "CANCEL");

            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            callVideoAdRequest();
                            break;
                        // Cancelling leaves isRewarded false, so the next tap asks again.
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle, onClickListener);
            dialog.show(getFm(), dialog.getClass().getSimpleName());
        } else {
            isRewarded = true;
            submitCashOutRequest();
        }
    }


    @Override
    protected void callVideoAdRequest() {
        super.callVideoAdRequest();


        BannerAdModel item = getVideoAdDetail();
        // Without ad details nothing loads and no progress is shown, so the tap has no visible
        // effect.
        if (item == null) {
            return;
        }

        displayProgressBar(false, "Video loading....");

        // Any earlier ad is detached and destroyed before a new one loads, so only the newest
        // instance has the listener.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(null);
            rewardedVideoAd.destroy(this);
            rewardedVideoAd = null;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebugBuild()) {
            // Debug builds register a test device id taken from resources.
            builder.addTestDevice(this.getString(R.string.AdDeviceIdTest));
        }
        AdRequest adRequest = builder.build();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd(item.getAdUnitId(), adRequest);


    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before destroy so no ad callback reaches this activity after it
        // is gone.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(null);
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onVideoAdLoaded() {
        super.onVideoAdLoaded();
        dismissProgressBar();

        // The progress indicator is dismissed even while finishing, but the ad is not shown in
        // that case.
        if (isFinishing()) {
            return;
        }

        // isLoaded keeps show() from running on an instance that has not finished loading.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    boolean isRewarded = false;

    @Override
    protected void onVideoAdRewarded() {
        super.onVideoAdRewarded();
        // A failed load arrives here too, with the loading dialog still up.
        dismissProgressBar();

        isRewarded = true;
        // Only the label changes here; the request is sent on the next tap of tv_submit.
        tv_submit.setText("SUBMIT");
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {
            case ID_CASHOUT:
                handleCashoutResponse(webRequest);
                break;
        }
    }

    private void handleCashoutResponse(WebRequest webRequest) {
        dismissProgressBar();

        // Request errors show the exception message and keep the screen open; isRewarded stays
        // true, so a retry sends without another video.
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        CashoutResponseModel responseModel = webRequest.getResponsePojo(CashoutResponseModel.class);
        if (responseModel == null) {
            return;
        }

        // Status 1 finishes with the server message in a "message" extra, which steps 2 and 1 pass
        // up unchanged.
        if (responseModel.status == 1) {
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("message", responseModel.getMessage());
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        } else {
            if (isFinishing()) {
                return;
            }
            // Any other status shows the server message and stays on this screen for another
            // attempt.
            showErrorMsg(responseModel.getMessage());
        }
    }

}
