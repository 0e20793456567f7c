/*
 * Unit-tests UserModel's activity window on last_login, a seconds timestamp held as a string, and
 * the display-name fallback.
 */
package com.app.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserModelTest {

    /**
     * Seconds, matching last_login's unit.
     */
    private static final long HOUR = 60 * 60;

    @Test
    public void activeOnlyWithinTwoDaysOfLastLogin() {
        UserModel user = new UserModel();
        long now = System.currentTimeMillis() / 1000;
        // 47 hours ago falls inside the 48-hour window and 49 hours falls outside; an empty or
        // non-numeric value counts as inactive.
        user.last_login = String.valueOf(now - 47 * HOUR);
        assertTrue(user.isActive());
        user.last_login = String.valueOf(now - 49 * HOUR);
        assertFalse(user.isActive());
        user.last_login = "";
        assertFalse(user.isActive());
        user.last_login = "yesterday";
        assertFalse(user.isActive());
    }

    @Test
    public void displayNameFallsBackToMobile() {
        UserModel user = new UserModel();
        user.mobile = "9876543210";
        user.f_name = "Ravi";
        user.l_name = "Kumar";
        assertEquals("Ravi Kumar", user.getDisplayName());
        // A blank last name is dropped. A missing first name falls back to +91- and the mobile
        // number, even though a last name is set.
        user.l_name = " ";
        assertEquals("Ravi", user.getDisplayName());
        user.f_name = null;
        user.l_name = "Kumar";
        assertEquals("+91-9876543210", user.getDisplayName());
    }
}
