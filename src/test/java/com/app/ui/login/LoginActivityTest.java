/*
 * Tests the login screen against users created on the test's server. A correct password stores the
 * user and opens the dashboard, and a wrong one shows the server's message. An account created
 * inactive goes to the registration verify screen, and an empty or too-short mobile number is
 * refused.
 */
package com.app.ui.login;

import android.content.Intent;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.register.RegisterVerifyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void rightPasswordStoresUserAndOpensDashboard() {
        server.createUser("9876543210", "secret9", "Ravi", "Kumar", "START1", true);
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_mobile_number, "9876543210");
        type(activity, R.id.et_password, "secret9");
        click(activity, R.id.iv_login);

        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("9876543210", app().getUserModel().mobile);
        // Sound is expected to be on right after a fresh login.
        assertTrue(app().isSoundEnabled());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        server.createUser("9876543210", "secret9", "Ravi", "Kumar", "START1", true);
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_mobile_number, "9876543210");
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.iv_login);

        waitForDialogText(R.id.tv_message, "Invalid mobile number or password.");
    }

    @Test
    public void pendingUserOpensVerifyScreenWithCredentials() {
        // The final false creates the account inactive, and that is what routes this login to
        // RegisterVerifyActivity.
        String userId = server.createUser("9876543210", "secret9", "Ravi", "Kumar", "START1", false);
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.et_mobile_number, "9876543210");
        type(activity, R.id.et_password, "secret9");
        click(activity, R.id.iv_login);

        Intent next = nextStarted(activity);
        assertEquals(RegisterVerifyActivity.class.getName(), next.getComponent().getClassName());
        // The verify screen receives the mobile number, the password and the user id as extras,
        // and the id matches what createUser returned.
        assertEquals("9876543210", next.getStringExtra("mobileno"));
        assertEquals("secret9", next.getStringExtra("password"));
        assertEquals(userId, next.getStringExtra("userid"));
        // No user model is stored for an account that is still pending.
        assertNull(app().getUserModel());
    }

    @Test
    public void emptyOrNineDigitMobileIsRefused() {
        LoginActivity activity = start(LoginActivity.class);
        // The password is filled so that only the mobile number can be at fault.
        type(activity, R.id.et_password, "secret9");
        click(activity, R.id.iv_login);
        waitForDialogText(R.id.tv_message, "Please enter mobile number.");

        // Nine digits pass the empty check but fail the validity check, which gives a different
        // message.
        type(activity, R.id.et_mobile_number, "987654321");
        click(activity, R.id.iv_login);
        waitForDialogText(R.id.tv_message, "Please enter valid mobile number.");
    }
}
