/*
 * Checks that the application fetches ad settings and keeps them in UserPrefs, both when the
 * dashboard starts and when getAdSetting is called directly. It also checks that a reply without
 * settings clears both the in-memory and the stored copy.
 */
package com.app.ui;

import com.app.AppTestCase;
import com.app.model.AdSettingModel;
import com.app.preferences.UserPrefs;
import com.app.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyApplicationTest extends AppTestCase {

    @Test
    public void dashboardStartFetchesAdSettingsAndKeepsThemForTheNextLaunch() {
        loggedInUser("9876543210", "secret9");
        // Going by the asserts below, the second argument becomes the app interstitial duration,
        // the fourth the spin redeem ad step, and Y turns the cashout video on.
        server.setAdSettings(2, 30, 10, 3, "Y");
        start(DashboardActivity.class);
        waitFor(() -> app().getAdSettingModel() != null);

        // A fresh UserPrefs reads the stored copy, not the model held by the application.
        AdSettingModel nextLaunch = new UserPrefs(app()).getAdSettingModel();
        assertEquals(30, nextLaunch.getApp_ind_ad_duration());
        assertEquals(3, nextLaunch.getSpin_redeem_ad_step());
        assertTrue(nextLaunch.isCashOutVideoEnable());
    }

    @Test
    public void serverStatusOtherThanOneDropsTheCachedAdSettings() {
        loggedInUser("9876543210", "secret9");
        app().getAdSetting();
        waitFor(() -> app().getAdSettingModel() != null);

        // With the settings removed on the server, a second fetch must null the application's
        // model, and then the stored one as well.
        server.clearAdSettings();
        app().getAdSetting();
        waitFor(() -> app().getAdSettingModel() == null);
        assertNull(new UserPrefs(app()).getAdSettingModel());
    }
}
