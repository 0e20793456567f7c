/*
 * Holds one user's profile, payment and balance fields as public strings and doubles, and derives
 * display and status values from them. The accessors turn null into "" or a boolean, so callers
 * need no null checks. The has-checks decide whether Paytm, PhonePe or bank details are usable,
 * and getLastLoginCalendar feeds isActive. String validation and decimal formatting come from
 * helpers inherited from AppBaseModel.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.Calendar;

public class UserModel extends AppBaseModel {

    public String id, user_id, name, f_name, l_name,
            email, mobile, dob, gender, pincode,
            img_path, profile_image, upline, downline,
            password, last_login, created, modified, varification_code
            , city, state
            , bank_account_no, bank_ifsc, user_sponsor_code
            , bank_account_name, paytm, phonepe;

    public double totalBalance = 0, totalMonthlyExcepted = 0,
            totalWidthdraw = 0;

    /**
     * True only when upline, after trimming, is exactly "Y"; "y" or "Yes" give false.
     */
    public boolean getUplineSetting() {
        return upline != null && upline.trim().equals("Y");
    }

    public boolean getDownlineSetting() {
        return downline != null && downline.trim().equals("Y");
    }

    public boolean hasPaytmDetail() {
        return paytm != null && !paytm.trim().isEmpty();
    }

    public String getPaytmDetail() {
        return paytm == null ? "" : paytm;
    }

    public String getPhonepeDetail() {
        return phonepe == null ? "" : phonepe;
    }

    public String getbankAccountNumberDetail() {
        return bank_account_no == null ? "" : bank_account_no;
    }

    public String getBankAccountNameDetail() {
        return bank_account_name == null ? "" : bank_account_name;
    }

    public String getBankIfscDetail() {
        return bank_ifsc == null ? "" : bank_ifsc;
    }


    public boolean hasPhonepeDetail() {
        return phonepe != null && !phonepe.trim().isEmpty();
    }

    /**
     * All three bank fields must be non-blank, so an account number without an IFSC still gives
     * false.
     */
    public boolean hasBankDetail() {
        return bank_account_no != null && !bank_account_no.trim().isEmpty()
                && bank_account_name != null && !bank_account_name.trim().isEmpty()
                && bank_ifsc != null && !bank_ifsc.trim().isEmpty();
    }


    /**
     * last_login holds seconds, so it is multiplied by 1000 to get milliseconds; "1000" gives a
     * calendar 1,000,000 ms after the epoch. The trim is used only for the emptiness check, so "
     * 1000" reaches Long.parseLong untrimmed, fails, and returns null.
     */
    public Calendar getLastLoginCalendar() {
        if (last_login != null && !last_login.trim().isEmpty()) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(last_login) * 1000);
                return calendar;
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * A missing or unparsable last login counts as inactive. The window 2*24*60*60*1000 is
     * 172,800,000 ms, which fits in int arithmetic before it is added to the long time.
     */
    public boolean isActive() {
        Calendar calendar = getLastLoginCalendar();
        if (calendar == null) {
            return false;
        } else {
            // active if the last login was within the past two days
            return Calendar.getInstance().getTimeInMillis() < (calendar.getTimeInMillis() + (2 * 24 * 60 * 60 * 1000));
        }
    }

    /**
     * Uses the first name, adding a space and the last name only when the first name is valid, so
     * a last name alone is ignored. With no valid first name, the result falls back to the mobile
     * number prefixed with "+91-".
     */
    public String getDisplayName() {
        StringBuilder mStringBuilder = new StringBuilder();
        if (isValidString(f_name)) {
            mStringBuilder.append(f_name);
            if (isValidString(l_name)) {
                mStringBuilder.append(" ").append(l_name);
            }
        }
        if (mStringBuilder.length() == 0) {
            mStringBuilder.append("+91-").append(mobile);
        }
        return mStringBuilder.toString();
    }

    public String getDisplayMobileNo() {
        if (isValidString(mobile)) {
            return "+91-" + mobile;
        }
        return "";
    }

    public String getDisplayEmail() {
        return getValidString(email);
    }

    public String getF_name() {
        return getValidString(f_name);
    }

    public String getL_name() {
        return getValidString(l_name);
    }

    public String getDob() {
        return getValidString(dob);
    }


    public String getTotalWidthdrawText() {
        return getValidDecimalFormat(totalWidthdraw);
    }

    public String getMonthlyExceptedText() {
        return getValidDecimalFormat(totalMonthlyExcepted);
    }

    public String getBalanceText() {
        return getValidDecimalFormat(totalBalance);
    }


    /**
     * Joins img_path and profile_image with "/", and returns null instead of a partial path when
     * profile_image fails the inherited validity check.
     */
    public String getUserImageUrl() {
        if (isValidString(profile_image))
            return img_path + "/" + profile_image;
        return null;
    }

}
