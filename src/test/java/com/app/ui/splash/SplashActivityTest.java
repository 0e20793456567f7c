/*
 * Checks where the splash screen sends the user: without a stored user it starts LoginActivity,
 * and with one stored by loggedInUser it starts DashboardActivity. In both cases the splash
 * activity must be finishing afterwards.
 */
package com.app.ui.splash;

import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void noStoredUserOpensLogin() {
        SplashActivity activity = start(SplashActivity.class);

        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserOpensDashboard() {
        // The user is stored before start, so it already exists when the splash activity is
        // created and picks its next screen.
        loggedInUser("9876543210", "secret9");
        SplashActivity activity = start(SplashActivity.class);

        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
