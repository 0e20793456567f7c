/*
 * Checks where com.facebook.ads banners end up. On the dashboard's home page the AdView must sit
 * inside the banner container. On the first cashout screen a banner fragment must hold an AdView
 * with a specific placement id and the 250-high rectangle size.
 */
package com.app.appbase;

import android.view.View;
import android.view.ViewGroup;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.junit.Test;

import static com.app.ui.dashboard.DashboardPages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppBaseBannerAdFragmentTest extends AppTestCase {

    @Test
    public void homeBannerSlotHoldsTheAdStandIn() {
        loggedInUser("9876543210", "secret9");
        View home = page(start(DashboardActivity.class), 0);

        // fl_adview is searched only inside banner_ad_container, so an fl_adview elsewhere on the
        // page cannot pass; only the first child is inspected.
        ViewGroup adSlot = home.findViewById(R.id.banner_ad_container).findViewById(R.id.fl_adview);
        assertTrue(adSlot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void screenFromTheMappingHoldsItsOwnBanner() {
        loggedInUser("9876543210", "secret9");
        CashoutStep1Activity activity = start(CashoutStep1Activity.class);

        AppBaseBannerAdFragment banner = (AppBaseBannerAdFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_banner_ad);
        // The fragment's view is read after start() has built the activity, and the first child of
        // its fl_adview is taken as the AdView.
        AdView adView = (AdView) ((ViewGroup) banner.getView().findViewById(R.id.fl_adview)).getChildAt(0);
        assertEquals("BANNER_RECTANGLE_PLACEHOLDER", adView.getPlacementId());
        // assertSame compares the AdSize constant by identity, and the screen must use the
        // rectangle rather than a plain banner height.
        assertSame(AdSize.RECTANGLE_HEIGHT_250, adView.getAdSize());
    }
}
