/*
 * Lets the user choose where to receive the amount from step 1: Paytm, UPI or a bank account. Each
 * choice checks the cached user for saved details. If they exist, it opens step 3 with the amount
 * and an option key ("paytm", "phonepe" or "bank"); if not, it opens the matching detail screen,
 * and a RESULT_OK from that screen runs the same choice again. A RESULT_OK from step 3 is passed
 * back and this screen closes.
 */
package com.app.ui.navmenu.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.ui.MyApplication;

public class CashoutStep2Activity extends AppBaseActivity {
    TextView tv_cashout_balance;
    CardView btn_paytm, btn_upi, btn_bank;

    public String getAmount() {
        // Requires the launching intent to carry extras: with no extras, getExtras() returns null
        // and this call throws.
        return getIntent().getExtras().getString("cashout_amount");
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_cashout_balance = (TextView) findViewById(R.id.tv_cashout_balance);
        btn_paytm = (CardView) findViewById(R.id.btn_paytm);
        btn_upi = (CardView) findViewById(R.id.btn_upi);
        btn_bank = (CardView) findViewById(R.id.btn_bank);

        btn_paytm.setOnClickListener(CashoutStep2Activity.this);
        btn_upi.setOnClickListener(CashoutStep2Activity.this);
        btn_bank.setOnClickListener(CashoutStep2Activity.this);


        MyApplication myApplication = (MyApplication) getApplication();
        // The value returned here is not kept by this screen.
        myApplication.getAdSetting();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cashout_step2;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_paytm:
                handlePayTmClick();
                break;

            case R.id.btn_upi:
                handleUpiClick();
                break;

            case R.id.btn_bank:
                handleBankClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 3 finishing closes this screen; the detail screens coming back retry the same
        // choice, which now finds saved details.
        if (requestCode == REQUEST_CASHOUT) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == REQUEST_UPDATE_PAYTM) {
            if (resultCode == RESULT_OK) {
                handlePayTmClick();
            }
        } else if (requestCode == REQUEST_UPDATE_UPI) {
            if (resultCode == RESULT_OK) {
                handleUpiClick();
            }
        } else if (requestCode == REQUEST_UPDATE_BANK) {
            if (resultCode == RESULT_OK) {
                handleBankClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupData();
    }

    private void setupData() {
        // Refreshed in onResume; the amount is the raw string from step 1, so "50" shows as the
        // currency symbol followed by "50".
        tv_cashout_balance.setText(currency_symbol + getAmount());
    }

    private void goToCashoutStep3(Bundle bundle) {
        Intent intent = new Intent(this, CashoutStep3Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the same request code as step 1, so the REQUEST_CASHOUT branch in onActivityResult
        // handles success from step 3.
        startActivityForResult(intent, REQUEST_CASHOUT);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Does nothing when there is no cached user.
     */
    private void handlePayTmClick() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }

        if (userModel.hasPaytmDetail()) {
            Bundle bundle = new Bundle();
            bundle.putString("cashout_amount", getAmount());
            // Step 3 reads this option key to choose its display and sends it to the server as
            // payment_type.
            bundle.putString("cashout_payment_option", "paytm");
            goToCashoutStep3(bundle);
        } else {
            // Opens the detail screen with no extras; a RESULT_OK from it comes back through
            // onActivityResult into this method, which then checks the saved details again.
            goToPayTmDetailActivity(null);
        }

    }

    public void goToPayTmDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, PayTmDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_UPDATE_PAYTM);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void handleUpiClick() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }

        if (userModel.hasPhonepeDetail()) {
            Bundle bundle = new Bundle();
            bundle.putString("cashout_amount", getAmount());
            // UPI travels under the "phonepe" key, so step 3 and the server see "phonepe" for this
            // button.
            bundle.putString("cashout_payment_option", "phonepe");
            goToCashoutStep3(bundle);
        } else {
            goToUpiDetailActivity(null);
        }
    }

    public void goToUpiDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, UpiDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, REQUEST_UPDATE_UPI);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void handleBankClick() {
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }

        if (userModel.hasBankDetail()) {
            Bundle bundle = new Bundle();
            bundle.putString("cashout_amount", getAmount());
            bundle.putString("cashout_payment_option", "bank");
            // The "bank" key makes step 3 take its bank branch and show the name and IFSC rows.
            goToCashoutStep3(bundle);
        } else {
            goToBankDetailActivity(null);
        }
    }

    public void goToBankDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, BankDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // REQUEST_UPDATE_BANK routes the RESULT_OK from BankDetailActivity back to
        // handleBankClick.
        startActivityForResult(intent, REQUEST_UPDATE_BANK);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


}
