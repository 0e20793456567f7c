/*
 * One passbook entry, with helpers that sort it into deposits and withdrawals by payment method
 * and choose an icon for it. The type and payment checks trim and lowercase their field, so case
 * and surrounding spaces do not matter.
 */
package com.app.model;

import com.R;
import com.app.appbase.AppBaseModel;

public class PassbookModel extends AppBaseModel {

    public String id;
    public String user_id;
    public String heading;
    public String transaction_type;
    public String account_number;
    public String ifsc_code;
    public String bank_name;
    public String bank_holder_name;
    public String branch_address;
    public String payment_type;
    public String amount;
    public String status;
    public String mobile;
    public String created_at;
    public String updated_at;

    /**
     * An amount that is missing or does not parse is shown as 0.
     */
    public String getAmount() {
        double amountDb = 0d;

        try {
            amountDb = Double.parseDouble(getValidString(amount));
        } catch (NumberFormatException e) {

        }
        // The parsed number is formatted by getValidDecimalFormat from the base model.
        return getValidDecimalFormat(amountDb);
    }

    public boolean isWithdrawInPaytm() {
        return payment_type != null && payment_type.trim().toLowerCase().equals("paytm");
    }

    public boolean isWithdrawInPhonepe() {
        return payment_type != null && payment_type.trim().toLowerCase().equals("phonepe");
    }

    public boolean isWithdrawInBank() {
        return payment_type != null && payment_type.trim().toLowerCase().equals("bank");
    }

    public boolean isDeposit() {
        return transaction_type != null && transaction_type.trim().toLowerCase().equals("deposit");
    }

    /**
     * Matches daily anywhere in the heading, not only as a whole word.
     */
    public boolean isDailyBalance() {
        if (heading != null && heading.trim().toLowerCase().contains("daily")) {
            return true;
        }
        return false;
    }

    public boolean isSpinRedeemed() {
        if (heading != null && heading.trim().toLowerCase().contains("points redeemed")) {
            return true;
        }
        return false;
    }


    /**
     * Deposits whose heading contains daily get the launcher icon before the points-redeemed
     * check, so a heading with both also gets it. Withdrawals map paytm, phonepe and bank to their
     * icons. A null transaction_type, or any unmatched case, falls back to the launcher icon.
     */
    public int getImageResource() {
        if (transaction_type != null) {
            if (isDeposit()) {
                if (isDailyBalance()) {
                    return R.mipmap.ic_launcher_round;
                } else if (heading != null && heading.toLowerCase().contains("points redeemed")) {
                    return R.drawable.sm_wheel_icon_3x;
                }
            } else {
                if (isWithdrawInPaytm()) {
                    return R.drawable.paytm_icon_3x;
                } else if (isWithdrawInPhonepe()) {
                    return R.drawable.upi_icon_3x;
                } else if (isWithdrawInBank()) {
                    return R.drawable.bank_icon_3x;
                }
            }
        }
        return R.mipmap.ic_launcher_round;
    }

    public boolean isSuccessWithDraw() {
        // Status 2 marks a successful withdrawal; any other value, or null, does not.
        if (status != null && status.equalsIgnoreCase("2")) {
            return true;
        }
        return false;
    }
}
