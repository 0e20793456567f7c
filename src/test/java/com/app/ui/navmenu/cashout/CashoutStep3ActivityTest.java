/*
 * Starts Step 3 directly with 150 requested against a balance of 100 and checks that the server
 * refuses a wrong password first, then the amount, while the balance stays at 100.
 */
package com.app.ui.navmenu.cashout;

import android.content.Intent;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CashoutStep3ActivityTest extends AppTestCase {

    @Test
    public void wrongPasswordAndAmountOverBalanceShowServerMessage() {
        UserModel me = loggedInUser("9876500024", "secret9");
        me.paytm = "9876500024";
        // The payment number is saved to preferences before Step 3 starts, so the screen has a
        // number to show for this option.
        app().getUserPrefs().saveLoggedInUser(me);
        server.addPassbookEntry(me.user_id, "Daily income", true, 100);

        CashoutStep3Activity step3 = start(CashoutStep3Activity.class, new Intent(app(), CashoutStep3Activity.class)
                .putExtra("cashout_amount", "150").putExtra("cashout_payment_option", "paytm"));
        type(step3, R.id.et_password, "wrong99");
        click(step3, R.id.tv_submit);
        waitForDialogText(R.id.tv_message, "Wrong password.");

        type(step3, R.id.et_password, "secret9");
        click(step3, R.id.tv_submit);
        waitForDialogText(R.id.tv_message, "Insufficient balance. Your wallet balance is 100.00.");
        assertFalse(step3.isFinishing());
        assertEquals(100.0, server.balance(me.user_id), 0.001);
    }
}
