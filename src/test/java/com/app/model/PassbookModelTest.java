/*
 * Unit-tests how PassbookModel turns server strings into display choices. It covers the icon
 * picked from transaction type, heading and payment type, the deposit and successful-withdrawal
 * flags, and the amount formatted to two decimals.
 */
package com.app.model;

import com.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PassbookModelTest {

    @Test
    public void kindPicksIconAndWithdrawalStatus() {
        // Type matching ignores case and surrounding spaces, as " Deposit " and " DEPOSIT" show. A
        // deposit gets the launcher icon unless its heading mentions spin points, which picks the
        // wheel.
        assertEquals(R.mipmap.ic_launcher_round, entry("deposit", "Daily income", null, null).getImageResource());
        assertEquals(R.drawable.sm_wheel_icon_3x, entry(" Deposit ", "Spin Points Redeemed", null, null).getImageResource());
        // A withdrawal's icon follows payment_type, also ignoring case and spaces: PayTm, phonepe
        // and " bank" each pick their own drawable.
        assertEquals(R.drawable.paytm_icon_3x, entry("withdraw", "Withdrawal", "PayTm", "1").getImageResource());
        assertEquals(R.drawable.upi_icon_3x, entry("withdraw", "Withdrawal", "phonepe", "1").getImageResource());
        assertEquals(R.drawable.bank_icon_3x, entry("withdraw", "Withdrawal", " bank", "1").getImageResource());

        assertTrue(entry(" DEPOSIT", "x", null, null).isDeposit());
        // Status "1" does not count as a successful withdrawal; status "2" does.
        assertFalse(entry("withdraw", "x", "bank", "1").isSuccessWithDraw());
        assertTrue(entry("withdraw", "x", "bank", "2").isSuccessWithDraw());
    }

    @Test
    public void amountHasTwoDecimalsAndUnreadableAmountIsZero() {
        PassbookModel model = new PassbookModel();
        model.amount = "12.5";
        // 12.5 is padded to 12.50. Unparseable text and a null amount both give 0.00 instead of
        // throwing.
        assertEquals("12.50", model.getAmount());
        model.amount = "abc";
        assertEquals("0.00", model.getAmount());
        model.amount = null;
        assertEquals("0.00", model.getAmount());
    }

    private static PassbookModel entry(String type, String heading, String payment, String status) {
        PassbookModel model = new PassbookModel();
        model.transaction_type = type;
        model.heading = heading;
        model.payment_type = payment;
        model.status = status;
        return model;
    }
}
