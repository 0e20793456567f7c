package com.app.ui.login;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
}
