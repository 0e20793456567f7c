/*
 * Covers sign-up. A valid form reached from the login screen first asks for SMS permission. The
 * test grants it by hand and delivers the result, which opens the OTP verify screen with the new
 * account's details while the server issues an OTP. A second test grants the permission up front
 * and checks that a bad e-mail, mismatched passwords and an unknown referral code are each refused
 * with a message dialog.
 */
package com.app.ui.register;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.R;
import com.app.AppTestCase;
import com.app.ui.login.LoginActivity;
import com.permissions.PermissionHelperNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestCase {

    /**
     * Types every sign-up field. The mobile number and names are fixed, and the rest vary so that
     * each check can be triggered.
     */
    private static void fill(RegisterActivity activity, String email, String password, String again, String code) {
        type(activity, R.id.et_mobile_number, "9876543210");
        type(activity, R.id.et_first_name, "Ravi");
        type(activity, R.id.et_last_name, "Kumar");
        type(activity, R.id.et_email_address, email);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_cnfrm_password, again);
        type(activity, R.id.et_refer_code, code);
    }

    @Test
    public void signUpAsksSmsPermissionThenOpensVerifyScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_signup);
        RegisterActivity activity = start(RegisterActivity.class, nextStarted(login));
        fill(activity, "ravi@example.com", "secret9", "secret9", "START1");
        click(activity, R.id.iv_signup);

        // A valid form makes sign-up ask for SMS permission before it goes on.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHelperNew.REQUEST_CODE_SMS, request.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        // The test grants the permissions and calls onRequestPermissionsResult itself, with a
        // granted code in the results, as the system would after the user agreed.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(PermissionHelperNew.REQUEST_CODE_SMS, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent next = nextStarted(activity);
        assertEquals(RegisterVerifyActivity.class.getName(), next.getComponent().getClassName());
        // The verify screen receives the number, the password and the id the server gave the new
        // account, and the server has issued an OTP for that number.
        assertEquals("9876543210", next.getStringExtra("mobileno"));
        assertEquals("secret9", next.getStringExtra("password"));
        assertEquals(server.userIdOf("9876543210"), next.getStringExtra("userid"));
        assertNotNull(server.lastOtp("9876543210"));
    }

    @Test
    public void badEmailMismatchedPasswordsAndUnknownReferralCodeAreRefused() {
        // Granting SMS permission up front keeps the permission request from getting in the way of
        // the validation checks.
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        RegisterActivity activity = start(RegisterActivity.class);

        // Each attempt refills every field with one fault: first an e-mail without an at sign,
        // then mismatched passwords, then an unknown referral code.
        fill(activity, "ravi.example.com", "secret9", "secret9", "START1");
        click(activity, R.id.iv_signup);
        waitForDialogText(R.id.tv_message, "Please enter valid email address");

        fill(activity, "ravi@example.com", "secret9", "secret8", "START1");
        click(activity, R.id.iv_signup);
        waitForDialogText(R.id.tv_message, "Password is not match");

        fill(activity, "ravi@example.com", "secret9", "secret9", "NOSUCH");
        click(activity, R.id.iv_signup);
        waitForDialogText(R.id.tv_message, "Invalid referral code.");
    }
}
