/*
 * Shows the wallet balance, takes a whole-number cashout amount and opens the payment-option
 * screen with it as the "cashout_amount" extra. The balance is refreshed in onResume, so it
 * reflects the cached user each time the screen comes back into view. A RESULT_OK from the
 * following screens is passed back up, so the whole flow closes together.
 */
package com.app.ui.navmenu.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;

public class CashoutStep1Activity extends AppBaseActivity {
    TextView tv_wallet_balance;
    ImageView iv_go;
    EditText et_amount;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        et_amount = (EditText) findViewById(R.id.et_amount);
        iv_go = (ImageView) findViewById(R.id.iv_go);

        iv_go.setOnClickListener(CashoutStep1Activity.this);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cash_out;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_go:
                goNext();
                break;
        }
    }

    private void goNext() {
        // The untrimmed text is kept: " 50" passes the blank check but fails parseInt, so it shows
        // the invalid-amount message.
        String amount = et_amount.getText().toString();

        if (amount.trim().isEmpty()) {
            showErrorMsg("Please enter amount.");
            return;
        }

        try {
            // Parsed only to validate; the original string is what gets forwarded. "0" and "-5"
            // parse and are accepted, while "12.5" or anything above Integer.MAX_VALUE is
            // rejected.
            Integer.parseInt(amount);
        } catch (NumberFormatException ex) {
            showErrorMsg("Please enter valid amount.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("cashout_amount", amount);
        goToCashoutStep2(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupUserDetail();
    }

    private void setupUserDetail() {
        UserModel userModel = getUserModel();
        if (userModel==null){
            return;
        }

        // The symbol is joined directly to the balance text, so if getBalanceText returns "120"
        // the view shows the symbol followed by "120".
        tv_wallet_balance.setText(currency_symbol+userModel.getBalanceText());
    }

    public void goToCashoutStep2(Bundle bundle) {
        Intent intent = new Intent(this, CashoutStep2Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started for a result, so a completed cashout can also close this screen.
        startActivityForResult(intent, REQUEST_CASHOUT);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out, leaves this screen open for a different
        // amount.
        if (requestCode == REQUEST_CASHOUT && resultCode == RESULT_OK) {
            // Forwards the data intent from step 3, which carries the server "message", to
            // whatever opened this screen.
            setResult(resultCode, data);
            supportFinishAfterTransition();
        }
    }
}
