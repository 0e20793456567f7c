/*
 * Drives the forgot-password flow, in which a mobile number submitted on ForgotPasswordActivity
 * leads to ForgotPasswordVerifyActivity, where the server's OTP and a new password are entered.
 * Each screen is started with the intent its predecessor issued, and results are handed back
 * through Robolectric shadows. The other tests cover the local mobile-number check and the SMS
 * permission request that comes before the OTP is sent.
 */
package com.app.ui.forgotpassword;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.login.LoginActivity;
import com.permissions.PermissionHelperNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends AppTestCase {

    private static final String MOBILE = "9876543210";

    @Test
    public void newPasswordSetWithOtpWorksForLogin() {
        server.createUser(MOBILE, "secret9", "Ravi", "Kumar", "START1", true);
        // Both SMS permissions are granted up front, so the submit goes straight to the server
        // instead of stopping at the permission request that the last test exercises.
        shadowOf(app()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgot_password);
        // The login activity stays alive, so the final login can be done on the same screen.
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class, nextStarted(login));
        type(activity, R.id.et_mobile_number, MOBILE);
        click(activity, R.id.iv_submit);

        Intent toVerify = nextStarted(activity);
        ForgotPasswordVerifyActivity verify = start(ForgotPasswordVerifyActivity.class, toVerify);
        // lastOtp reads the code the server issued for this number, so the typed OTP is the one
        // just sent.
        type(verify, R.id.otp_view, server.lastOtp(MOBILE));
        type(verify, R.id.et_password, "newpass7");
        click(verify, R.id.iv_verify);
        waitFor(verify::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        ShadowActivity verifyShadow = shadowOf(verify);
        assertEquals(Activity.RESULT_OK, verifyShadow.getResultCode());
        // Handing the verify screen's RESULT_OK back to the forgot-password screen is what makes
        // it finish, as the next check shows.
        shadowOf(activity).receiveResult(toVerify, verifyShadow.getResultCode(), verifyShadow.getResultIntent());
        assertTrue(activity.isFinishing());

        type(login, R.id.et_mobile_number, MOBILE);
        type(login, R.id.et_password, "newpass7");
        click(login, R.id.iv_login);
        assertEquals(DashboardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void nineDigitMobileIsRefused() {
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class);
        type(activity, R.id.et_mobile_number, "987654321");
        click(activity, R.id.iv_submit);
        waitForDialogText(R.id.tv_message, "Please enter valid mobile number.");
    }

    @Test
    public void deniedSmsPermissionShowsDenyAlertThenNeverAskAlert() {
        server.createUser(MOBILE, "secret9", "Ravi", "Kumar", "START1", true);
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class);
        type(activity, R.id.et_mobile_number, MOBILE);
        click(activity, R.id.iv_submit);
        // With no SMS permission granted, the submit asks for permissions instead of sending the
        // OTP, and the request code tells onRequestPermissionsResult which request is answered.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionHelperNew.REQUEST_CODE_SMS, request.requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // With a rationale to show, the denial is treated as an ordinary refusal and the
        // "Permission denied" alert appears.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        activity.onRequestPermissionsResult(PermissionHelperNew.REQUEST_CODE_SMS, request.requestedPermissions, denied);
        assertEquals("Permission denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Turning the rationale off models a "never ask again" denial, which switches the alert to
        // "Permission required".
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], false);
        activity.onRequestPermissionsResult(PermissionHelperNew.REQUEST_CODE_SMS, request.requestedPermissions, denied);
        assertEquals("Permission required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No OTP was issued, so the server was not asked while permission was refused.
        assertNull(server.lastOtp(MOBILE));
    }
}
