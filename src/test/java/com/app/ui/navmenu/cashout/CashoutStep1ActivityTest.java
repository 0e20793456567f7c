/*
 * Tests the cashout flow from the passbook through Step 1 (amount), Step 2 (payment method), a
 * payment detail screen and Step 3 (password and submit). Each screen is started from the intent
 * its predecessor issued, and results are walked back by hand through Robolectric shadows. The
 * static helpers confirm and text are shared with the other cashout tests in this package.
 */
package com.app.ui.navmenu.cashout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.navmenu.mypassbook.MyPassbookActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashoutStep1ActivityTest extends AppTestCase {

    /**
     * Passbook -> amount -> Paytm (number entered and confirmed first) -> password behind the video
     * gate, whose video never loads -> withdrawal recorded and the server's message shown back.
     */
    @Test
    public void cashoutToPaytmPassesVideoGateAndRecordsWithdrawal() {
        UserModel me = loggedInUser("9876500020", "secret9");
        // A single income entry of 500 sets the wallet balance, from which 200 is later withdrawn,
        // leaving 300.
        server.addPassbookEntry(me.user_id, "Daily income", true, 500);
        server.setAdSettings(0, 0, 0, 0, "Y");

        MyPassbookActivity passbook = start(MyPassbookActivity.class);
        // Step 1 is opened only after the passbook has loaded the balance into the app's user
        // model, so it shows ₹ 500.00.
        waitFor(() -> app().getUserModel().totalBalance == 500);
        click(passbook, R.id.tv_cashout);
        Intent toStep1 = nextStarted(passbook);
        CashoutStep1Activity step1 = start(CashoutStep1Activity.class, toStep1);
        assertEquals("₹ 500.00", text(step1, R.id.tv_wallet_balance));
        type(step1, R.id.et_amount, "200");
        click(step1, R.id.iv_go);

        Intent toStep2 = nextStarted(step1);
        CashoutStep2Activity step2 = start(CashoutStep2Activity.class, toStep2);
        // Step 2 loads the ad settings into the app, and the method button is clicked only after
        // they arrive.
        waitFor(() -> app().getAdSettingModel() != null);
        click(step2, R.id.btn_paytm);
        Intent toPaytm = nextStarted(step2);
        PayTmDetailActivity paytm = start(PayTmDetailActivity.class, toPaytm);
        type(paytm, R.id.et_number, "9876500020");
        type(paytm, R.id.et_c_number, "9876500020");
        click(paytm, R.id.iv_go);
        confirm("Do you want to really update ?");
        waitFor(paytm::isFinishing);
        // By the time the detail screen finishes, the entered number is on the server's user
        // record.
        assertTrue(server.userJson(me.user_id).contains("\"paytm\":\"9876500020\""));
        // RESULT_OK from the detail screen is what makes Step 2 go on to Step 3 with the chosen
        // method.
        shadowOf(step2).receiveResult(toPaytm, Activity.RESULT_OK, null);

        Intent toStep3 = nextStarted(step2);
        assertEquals("paytm", toStep3.getStringExtra("cashout_payment_option"));
        CashoutStep3Activity step3 = start(CashoutStep3Activity.class, toStep3);
        assertEquals("Mobile Number : 9876500020", text(step3, R.id.tv_payment_number));
        assertEquals("CLICK HERE FOR GENERATE REQUEST", text(step3, R.id.tv_submit));
        type(step3, R.id.et_password, "secret9");
        click(step3, R.id.tv_submit);
        confirm("Please watch the complete video for generate your request.");
        // the stand-in video never loads: the gate opens and the loading dialog goes away
        waitFor(() -> "SUBMIT".equals(text(step3, R.id.tv_submit)));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Video loading....", ((TextView) loading.findViewById(R.id.tv_loader_msg)).getText().toString());
        assertFalse(loading.isShowing());
        // Passing the video gate only relabels the button, and no money has moved yet.
        assertEquals(500.0, server.balance(me.user_id), 0.001);

        click(step3, R.id.tv_submit);
        waitFor(step3::isFinishing);
        // The second SUBMIT records the withdrawal: 500 - 200 = 300.
        assertEquals(300.0, server.balance(me.user_id), 0.001);
        Intent result = shadowOf(step3).getResultIntent();
        // Results travel back from Step 3 to Step 2, Step 1 and the passbook. Step 1 finishes when
        // it receives its result, and the passbook shows the server's message as a toast.
        shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, result);
        shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
        shadowOf(passbook).receiveResult(toStep1, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        assertEquals("Your withdrawal request of 200.00 has been received.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrFractionalAmountIsRefused() {
        loggedInUser("9876500021", "secret9");
        CashoutStep1Activity step1 = start(CashoutStep1Activity.class);
        click(step1, R.id.iv_go);
        waitForDialogText(R.id.tv_message, "Please enter amount.");
        type(step1, R.id.et_amount, "10.5");
        click(step1, R.id.iv_go);
        waitForDialogText(R.id.tv_message, "Please enter valid amount.");
        // A whole number is required, and neither refusal starts Step 2.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
    }

    /** Taps the positive button of the confirmation dialog showing this message. */
    static void confirm(String message) {
        waitForDialogText(R.id.tv_message, message);
        // The click goes to the latest dialog, so another dialog opening after the awaited one
        // would be clicked instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Reads a view's text by id; the view must be a TextView or the cast fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
