/*
 * Checks when a dashboard tab change shows an interstitial. Reflection plants an ad that always
 * reports loaded into the application's private ad map, and the test moves the static last-show
 * time backwards. The server's ad settings use 30 as the second argument, which the first test
 * treats as a 30-second gap between shows.
 */
package com.app.appbase;

import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import static com.app.ui.dashboard.DashboardPages.selectTab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppBaseApplicationTest extends AppTestCase {

    /** A loaded interstitial; the ad stand-in never loads one. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Set by show(); the tests read it to see whether the app asked for the ad.
         */
        boolean shown;

        LoadedAd() {
            super(null);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    @After
    public void forgetLastAd() {
        // The field is static, so zeroing it after each test keeps one test's timestamp from
        // reaching the next.
        AppBaseApplication.last_ind_ad_show_time = 0;
    }

    @Test
    public void tabChangeShowsInterstitialOnlyAfterTheAdSettingsDuration() throws Exception {
        loggedInUser("9876543210", "secret9");
        server.setAdSettings(0, 30, 0, 0, "N");
        DashboardActivity activity = start(DashboardActivity.class);
        // Settings arrive through an asynchronous fetch. The ad and the tab click must come after
        // them, or the no-settings path would be exercised instead.
        waitFor(() -> app().getAdSettingModel() != null);
        LoadedAd ad = addLoadedAd();

        // With a 30-second duration, a show 20 000 ms ago is too recent, so tab 1 must not show
        // the ad.
        long twentySecondsAgo = Calendar.getInstance().getTimeInMillis() - 20000;
        AppBaseApplication.last_ind_ad_show_time = twentySecondsAgo;
        selectTab(activity, 1);
        assertFalse(ad.shown);

        // Going 11 000 ms further back makes the gap 31 s, which is over 30, so tab 2 shows the ad
        // and the show time moves to now, later than twentySecondsAgo.
        AppBaseApplication.last_ind_ad_show_time = twentySecondsAgo - 11000;
        selectTab(activity, 2);
        assertTrue(ad.shown);
        assertTrue(AppBaseApplication.last_ind_ad_show_time > twentySecondsAgo);
    }

    @Test
    public void noInterstitialWithoutAdSettings() throws Exception {
        loggedInUser("9876543210", "secret9");
        server.clearAdSettings();
        DashboardActivity activity = start(DashboardActivity.class);
        LoadedAd ad = addLoadedAd();

        selectTab(activity, 1);
        assertFalse(ad.shown);
    }

    @SuppressWarnings("unchecked")
    private LoadedAd addLoadedAd() throws Exception {
        // The map field is private. Reflection reads the application's map object and puts the ad
        // into it under the key loaded.
        Field loaded = AppBaseApplication.class.getDeclaredField("interstitialAdHashMap");
        loaded.setAccessible(true);
        LoadedAd ad = new LoadedAd();
        ((Map<String, Object>) loaded.get(app())).put("loaded", ad);
        return ad;
    }
}
