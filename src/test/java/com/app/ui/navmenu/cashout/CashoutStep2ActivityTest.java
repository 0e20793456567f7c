/*
 * Tests Step 2's UPI and bank buttons. Each opens a detail screen whose number must be typed twice
 * and confirmed, and a RESULT_OK from that screen makes Step 2 start Step 3 with the method's
 * option, carrying the amount along. A second test checks that account numbers that differ keep
 * the bank screen open.
 */
package com.app.ui.navmenu.cashout;

import android.app.Activity;
import android.content.Intent;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;

import org.junit.Test;

import static com.app.ui.navmenu.cashout.CashoutStep1ActivityTest.confirm;
import static com.app.ui.navmenu.cashout.CashoutStep1ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CashoutStep2ActivityTest extends AppTestCase {

    @Test
    public void upiAndBankDetailsAreSavedThenStep3Opens() {
        UserModel me = loggedInUser("9876500022", "secret9");
        CashoutStep2Activity step2 = start(CashoutStep2Activity.class,
                new Intent(app(), CashoutStep2Activity.class).putExtra("cashout_amount", "150"));
        // The amount extra is shown as given, without decimals, unlike Step 1's formatted balance.
        assertEquals("₹ 150", text(step2, R.id.tv_cashout_balance));

        click(step2, R.id.btn_upi);
        Intent toUpi = nextStarted(step2);
        UpiDetailActivity upi = start(UpiDetailActivity.class, toUpi);
        type(upi, R.id.et_number, "asha@upi");
        type(upi, R.id.et_c_number, "asha@upi");
        click(upi, R.id.iv_go);
        confirm("Do you want to really update ?");
        waitFor(upi::isFinishing);
        // Handing back RESULT_OK with no data is enough for Step 2 to start Step 3.
        shadowOf(step2).receiveResult(toUpi, Activity.RESULT_OK, null);
        Intent upiStep3 = nextStarted(step2);
        // The UPI path gives Step 3 an option key that differs from the button's name, and the
        // same key names the user model field that holds the address.
        assertEquals("phonepe", upiStep3.getStringExtra("cashout_payment_option"));
        assertEquals("150", upiStep3.getStringExtra("cashout_amount"));

        // The same Step 2 instance is reused for the bank path after the UPI round trip.
        click(step2, R.id.btn_bank);
        Intent toBank = nextStarted(step2);
        BankDetailActivity bank = start(BankDetailActivity.class, toBank);
        type(bank, R.id.et_account_holder_name, "Asha Verma");
        type(bank, R.id.et_account_number, "123456789");
        type(bank, R.id.et_c_account_number, "123456789");
        type(bank, R.id.et_ifsc_code, "BANK0001");
        click(bank, R.id.iv_go);
        confirm("Do you want to really update ?");
        waitFor(bank::isFinishing);
        shadowOf(step2).receiveResult(toBank, Activity.RESULT_OK, null);
        Intent bankStep3 = nextStarted(step2);
        assertEquals("bank", bankStep3.getStringExtra("cashout_payment_option"));

        CashoutStep3Activity step3 = start(CashoutStep3Activity.class, bankStep3);
        // Step 3 builds its labelled lines from the bank details just saved.
        assertEquals("Account Number : 123456789", text(step3, R.id.tv_payment_number));
        assertEquals("Account Name : Asha Verma", text(step3, R.id.tv_payment_name));
        assertEquals("IFSC Code : BANK0001", text(step3, R.id.tv_payment_ifsc));
        // The UPI address saved earlier is still in the app's user model after the bank update.
        assertEquals("asha@upi", app().getUserModel().phonepe);
    }

    @Test
    public void mismatchedAccountNumbersAreRefused() {
        loggedInUser("9876500023", "secret9");
        BankDetailActivity bank = start(BankDetailActivity.class);
        type(bank, R.id.et_account_holder_name, "Asha Verma");
        type(bank, R.id.et_account_number, "123456789");
        type(bank, R.id.et_c_account_number, "123456780");
        type(bank, R.id.et_ifsc_code, "BANK0001");
        click(bank, R.id.iv_go);
        waitForDialogText(R.id.tv_message, "Account number is not match");
        assertFalse(bank.isFinishing());
    }
}
