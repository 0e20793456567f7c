/*
 * Runs the spin-chip redeem flow against the fake server. The redeem screen is opened from the
 * chips on the spin screen. Each redeem step is a full-width dialog fragment holding a banner ad,
 * and a reported ad click advances to the next step. The server moves the spin balance into the
 * wallet only after the last step. The second test recreates the activity while step one is
 * showing, to check that the restored step still completes the redeem.
 */
package com.app.ui.navmenu.spin;

import android.content.Intent;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.appbase.AppBaseBannerAdFragment;
import com.app.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SpinRedeemActivityTest extends AppTestCase {

    @Test
    public void chipsOpenRedeemWhichRedeemsBalanceAfterEachAdStep() {
        UserModel user = loggedInUser("9876543210", "secret9");
        server.setSpins(user.user_id, 5, 120);
        // The fourth value sets two ad steps per redeem, which the waitFor below confirms through
        // getSpin_redeem_ad_step.
        server.setAdSettings(0, 0, 0, 2, "N");

        SpinActivity spin = start(SpinActivity.class);
        waitFor(() -> "120".equals(text(spin, R.id.tv_coin)));
        click(spin, R.id.ll_coins);
        Intent next = nextStarted(spin);
        assertEquals(SpinRedeemActivity.class.getName(), next.getComponent().getClassName());

        SpinRedeemActivity activity = start(SpinRedeemActivity.class, next);
        // Ad settings arrive from the server after the screen starts, so the test waits for the
        // two-step value before tapping redeem.
        waitFor(() -> app().getAdSettingModel() != null && app().getAdSettingModel().getSpin_redeem_ad_step() == 2);
        assertEquals("120", text(activity, R.id.tv_current_available_balance));
        // The totals start at zero Chips for a user who has not redeemed yet.
        assertEquals("0 Chips", text(activity, R.id.tv_total_spin_earn));
        assertEquals("0 Chips", text(activity, R.id.tv_total_spin_withdraw));

        click(activity, R.id.tv_redeem);
        waitForDialogText(R.id.tv_message, "REDEEM STEP 1\nClick on below Ad for generate redeem request.");
        // The step dialog spans the full width of the activity's window.
        assertEquals(activity.getWindow().getDecorView().getWidth(), step(activity).getDialog().getWindow().getDecorView().getWidth());
        closeStepAd(activity);
        waitForDialogText(R.id.tv_message, "REDEEM STEP 2\nClick on below Ad for confirm redeem request.");
        // After step one alone, nothing has reached the wallet yet.
        assertEquals(0.0, server.balance(user.user_id), 0.001);
        closeStepAd(activity);

        // After the last step, all 120 chips leave the spin balance, count as withdrawn and land
        // in the wallet, and a toast says so.
        waitFor(() -> "0".equals(text(activity, R.id.tv_current_available_balance)));
        assertEquals("120 Chips", text(activity, R.id.tv_total_spin_withdraw));
        assertEquals(120.0, server.balance(user.user_id), 0.001);
        assertEquals("120 chips redeemed into your wallet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepShownBeforeTheScreenIsRecreatedStillRedeems() {
        UserModel user = loggedInUser("9876543210", "secret9");
        server.setSpins(user.user_id, 5, 120);
        // A single ad step, so one reported click after recreation should finish the redeem.
        server.setAdSettings(0, 0, 0, 1, "N");
        // Built through a controller so the activity can be recreated partway through the flow.
        ActivityController<SpinRedeemActivity> controller = Robolectric.buildActivity(SpinRedeemActivity.class).setup();
        waitFor(() -> app().getAdSettingModel() != null && app().getAdSettingModel().getSpin_redeem_ad_step() == 1
                && "120".equals(text(controller.get(), R.id.tv_current_available_balance)));

        click(controller.get(), R.id.tv_redeem);
        waitForDialogText(R.id.tv_message, "REDEEM STEP 1\nClick on below Ad for generate redeem request.");
        // Recreation replaces the activity. closeStepAd then looks the step up in the new
        // instance's fragment manager, so the restored step is the one that must finish the
        // redeem.
        controller.recreate();
        closeStepAd(controller.get());
        waitFor(() -> server.balance(user.user_id) == 120.0);
    }

    /** The step's banner reports a click, as the ad network does when the user taps the ad. */
    private static void closeStepAd(SpinRedeemActivity activity) {
        // The banner lives in the step's child fragment manager, tagged with its class name.
        AppBaseBannerAdFragment banner = (AppBaseBannerAdFragment) step(activity).getChildFragmentManager()
                .findFragmentByTag(AppBaseBannerAdFragment.class.getName());
        banner.bannerAdListenerFb.onAdClicked(null);
        // Runs whatever the click posted to the main thread before the test checks the next dialog
        // or balance.
        ShadowLooper.idleMainLooper();
    }

    private static SpinRedeemStep step(SpinRedeemActivity activity) {
        // The step is tagged with its simple class name in the activity's fragment manager.
        return (SpinRedeemStep) activity.getFm().findFragmentByTag(SpinRedeemStep.class.getSimpleName());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
