/*
 * Starts the verify screen directly with a "mobileno" extra and checks two refusals: a
 * five-character password breaks the 6-15 rule, then a valid password with an OTP the server never
 * issued gets "Invalid OTP.".
 */
package com.app.ui.forgotpassword;

import android.content.Intent;

import com.R;
import com.app.AppTestCase;

import org.junit.Test;

public class ForgotPasswordVerifyActivityTest extends AppTestCase {

    @Test
    public void shortPasswordAndWrongOtpAreRefused() {
        server.createUser("9876543210", "secret9", "Ravi", "Kumar", "START1", true);
        Intent intent = new Intent(app(), ForgotPasswordVerifyActivity.class).putExtra("mobileno", "9876543210");
        ForgotPasswordVerifyActivity activity = start(ForgotPasswordVerifyActivity.class, intent);
        type(activity, R.id.otp_view, "1234");

        type(activity, R.id.et_password, "abc12");
        click(activity, R.id.iv_verify);
        // The OTP is already filled in here, so this message shows the password length is checked
        // before the OTP is judged.
        waitForDialogText(R.id.tv_message, "Password should be 6-15 characters long");

        type(activity, R.id.et_password, "newpass7");
        click(activity, R.id.iv_verify);
        waitForDialogText(R.id.tv_message, "Invalid OTP.");
    }
}
