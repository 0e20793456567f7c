/*
 * Unit-tests AdSettingModel's rules without Android. It checks whether enough seconds have passed
 * since a millisecond timestamp to show an app or spin interstitial, and whether fetched settings
 * differ from a cached copy.
 */
package com.app.model;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdSettingModelTest {

    /**
     * Durations are set in seconds, while the timestamps passed below are in milliseconds; unset
     * fields keep their defaults.
     */
    private static AdSettingModel settings(long appAdSeconds, long spinAdSeconds, String cashoutVideo) {
        AdSettingModel model = new AdSettingModel();
        model.app_ind_ad_duration = appAdSeconds;
        model.spin_ind_ad_duration = spinAdSeconds;
        model.cashout_video = cashoutVideo;
        return model;
    }

    @Test
    public void interstitialsWaitTheirDurationInSecondsAndZeroMeansNoWait() {
        long now = Calendar.getInstance().getTimeInMillis();
        AdSettingModel model = settings(30, 10, "N");

        // App duration 30 s: 20 000 ms ago is too soon, 31 000 ms ago is enough, and a timestamp
        // in the future is rejected.
        assertFalse(model.canWeShowAppIndAd(now - 20000));
        assertTrue(model.canWeShowAppIndAd(now - 31000));
        assertFalse(model.canWeShowAppIndAd(now + 60000));
        // Spin duration 10 s: 5 000 ms ago is too soon, and 11 000 ms ago passes.
        assertFalse(model.canWeShowSpinIndAd(now - 5000));
        assertTrue(model.canWeShowSpinIndAd(now - 11000));
        // A zero duration allows a show at the same millisecond.
        assertTrue(settings(0, 0, "N").canWeShowAppIndAd(now));
        assertTrue(settings(0, 0, "N").canWeShowSpinIndAd(now));
    }

    @Test
    public void needUpdateWhenNothingCachedOrAnyFieldDiffers() {
        AdSettingModel cached = settings(30, 10, "N");

        // With no cached copy, an update is always needed.
        assertTrue(settings(30, 10, "N").needUpdate(null));
        assertFalse(settings(30, 10, "N").needUpdate(cached));
        assertTrue(settings(30, 10, "Y").needUpdate(cached));
        assertTrue(settings(30, 11, "N").needUpdate(cached));
        AdSettingModel moreAds = settings(30, 10, "N");
        moreAds.lock_no_of_ad = 2;
        assertTrue(moreAds.needUpdate(cached));
        // A null and an empty cashout_video count as equal, so no update is needed.
        assertFalse(settings(0, 0, null).needUpdate(settings(0, 0, "")));
    }
}
