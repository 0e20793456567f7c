/*
 * Shows the user's spin point balance, total earned and total redeemed, and redeems the whole
 * balance after a run of ad steps. On start it asks the server whether spin is available. That
 * reply and the redeem reply both go through one handler, which stores the returned spin data in
 * the user prefs. While resumed, the screen is registered as a prefs listener, and setupData
 * redraws the three figures on resume and whenever spinDataUpdate is called. Tapping redeem starts
 * the loop redeemSpinBalance, showRedeemStep, SpinRedeemStep and onAdClicked, which returns to
 * redeemSpinBalance until the ad step count is reached.
 */
package com.app.ui.navmenu.spin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.SpinDataModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.RedeemSpinRequestModel;
import com.app.model.webrequestmodel.UserIdRequestModel;
import com.app.model.webresponsemodel.SpinResponseModel;
import com.app.ui.MyApplication;
import com.medy.retrofitwrapper.WebRequest;

public class SpinRedeemActivity extends AppBaseActivity implements SpinRedeemStep.SpinRedeemStepListener {

    TextView tv_current_available_balance;
    TextView tv_total_spin_earn;
    TextView tv_total_spin_withdraw;
    TextView tv_redeem;

    /**
     * Counts the ad steps the user has closed. redeemSpinBalance compares it with the ad step
     * setting, and showRedeemStep uses it to number the step it shows.
     */
    int spinRedeemProcessCount = 0;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_current_available_balance = (TextView) findViewById(R.id.tv_current_available_balance);
        tv_total_spin_earn = (TextView) findViewById(R.id.tv_total_spin_earn);
        tv_total_spin_withdraw = (TextView) findViewById(R.id.tv_total_spin_withdraw);
        tv_redeem = (TextView) findViewById(R.id.tv_redeem);
        tv_redeem.setOnClickListener(this);
        // Fires the availability request as soon as the views are bound; its reply arrives in
        // onWebRequestResponse.
        checkSpinAvailable();

        ((MyApplication) getApplication()).getAdSetting();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Back finishes with a fade, and redeem enters the ad step loop.
            case R.id.tv_redeem:
                redeemSpinBalance();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_spin_redeem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps spinDataUpdate from redrawing a screen
        // that is not shown. The setupData call right after shows whatever spin data is already
        // stored.
        getUserPrefs().addListener(this);

        setupData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void spinDataUpdate(SpinDataModel spinDataModel) {
        super.spinDataUpdate(spinDataModel);
        setupData();
    }

    private void setupData() {
        // Leaves the views untouched when no spin data is stored yet or the screen is closing. The
        // balance is shown as a bare number, while both totals get a Chips suffix, so 40 earned
        // shows as 40 Chips.
        if (getSpinDataModel() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        tv_current_available_balance.setText(String.valueOf(getSpinDataModel().getSpin_points_balance()));
        tv_total_spin_earn.setText(String.valueOf(getSpinDataModel().getTotal_spin_points()) + " Chips");
        tv_total_spin_withdraw.setText(String.valueOf(getSpinDataModel().getRedeemed_points()) + " Chips");
    }

    private void checkSpinAvailable() {
        UserModel userModel = getUserModel();
        // Sends nothing when there is no user or the user id fails isValidString, so no spin data
        // arrives from this call.
        if (userModel == null) {
            return;
        }
        if (!isValidString(userModel.user_id)) {
            return;
        }

        UserIdRequestModel userIdRequestModel = new UserIdRequestModel();
        userIdRequestModel.user_id = userModel.user_id;

        displayProgressBar(false);
        getWebRequestHelper().checkSpinAvaliable(userIdRequestModel, this);
    }

    /**
     * Each call, from the tap and then from each ad step that closes, either shows the next ad step
     * or, once spinRedeemProcessCount reaches the ad step setting, sends the redeem. With an ad step
     * of 2, the tap and the first closed step show ad steps and the third call sends the request.
     */
    private void redeemSpinBalance() {
        if (getSpinDataModel() == null) {
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        if (!isValidString(userModel.user_id)) {
            return;
        }

        //--condtion for show ad for redeem
        if (getAdSettingModel() != null && spinRedeemProcessCount < getAdSettingModel().getSpin_redeem_ad_step()) {
            // With no ad settings loaded, the ad steps are skipped and the redeem request is sent
            // at once.
            showRedeemStep();
            return;
        }


        RedeemSpinRequestModel redeemSpinRequestModel = new RedeemSpinRequestModel();
        redeemSpinRequestModel.user_id = userModel.user_id;
        // The amount is the whole current spin point balance as text, so a balance of 250 sends
        // "250".
        redeemSpinRequestModel.amount = String.valueOf(getSpinDataModel().getSpin_points_balance());

        displayProgressBar(false, "Please Wait...\nProcessing Request");
        getWebRequestHelper().redeemSpinPoints(redeemSpinRequestModel, this);

    }

    private void showRedeemStep() {
        String message;

        String detailStr = "Click on below Ad for generate redeem request.";
        // Step 0 asks the user to generate the request and any later step asks them to confirm it.
        // With a count of 1 the message reads REDEEM STEP 2 followed by the confirm line.
        if (spinRedeemProcessCount != 0) {
            if (spinRedeemProcessCount >= 1) {
                detailStr = "Click on below Ad for confirm redeem request.";
            }
        }

        message = "REDEEM STEP " + (spinRedeemProcessCount + 1) + "\n" + detailStr;

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The activity passes itself as the listener, so the closed ad comes back to onAdClicked.
        SpinRedeemStep spinRedeemStep = SpinRedeemStep.getInstance(bundle, this);
        spinRedeemStep.show(getFm(), spinRedeemStep.getClass().getSimpleName());

    }

    @Override
    public void onAdClicked(AppBaseDialogFragment dialogFragment) {
        // The step dialog is dismissed first. The count then rises by one, and redeemSpinBalance
        // decides between another step and sending the request.
        dialogFragment.dismiss();

        spinRedeemProcessCount++;
        redeemSpinBalance();
    }

    //----Override Methods-------------

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        switch (webRequest.getWebRequestId()) {

            // Both the availability check and the redeem return the same spin data shape, so they
            // share one handler.
            case ID_CHECK_SPIN: {

                handleCheckSpinResponse(webRequest);
                break;
            }
            case ID_REDEEM_SPIN: {
                handleCheckSpinResponse(webRequest);
                break;
            }
        }
    }

    private void handleCheckSpinResponse(WebRequest webRequest) {
        // The progress bar is hidden before any check, so it never stays up after a reply, whether
        // it failed or not. A null response body returns silently, and a status other than 1 shows
        // the server message unless the screen is closing.
        dismissProgressBar();
        if (webRequest.getWebRequestException() != null) {
            showErrorMsg(webRequest.getWebRequestException().getMessage());
            return;
        }

        SpinResponseModel spinResponseModel = webRequest.getResponsePojo(SpinResponseModel.class);
        if (spinResponseModel == null) {
            return;
        }

        if (spinResponseModel.status != 1) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(spinResponseModel.getMessage());
            return;
        }
        if (spinResponseModel.getSpinData() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Saves the returned spin data in the user prefs for both request types.
        getUserPrefs().updateSpinData(spinResponseModel.getSpinData());

        // only the redeem request reports its result as a toast
        if (ID_REDEEM_SPIN == webRequest.getWebRequestId()) {
            showCustomToast(spinResponseModel.getMessage());
        }
    }
}
