/*
 * Plays the spin-wheel screen against the fake server. One test opens the wheel from the dashboard
 * and spins the last remaining spin with a fixed random source. It checks the win dialog, the new
 * chip count, the hidden play button, the countdown, and the server's updated spin state. The
 * others toggle the sound icon and stored setting, and run out a no-spins countdown by advancing
 * the main looper's clock. serverSpin queries the server directly to confirm what the screen
 * reported.
 */
package com.app.ui.navmenu.spin;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.dashboard.DashboardActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpinActivityTest extends AppTestCase {

    @Test
    public void lastSpinLandsShowsResultSavesChipsAndStartsCountdown() {
        UserModel user = loggedInUser("9876543210", "secret9");
        // One spin left and 40 chips, matching the 1 and 40 the screen is expected to show.
        server.setSpins(user.user_id, 1, 40);

        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.iv_spin);
        Intent next = nextStarted(dashboard);
        assertEquals(SpinActivity.class.getName(), next.getComponent().getClassName());
        // Starts the spin screen with the intent the dashboard produced, extras included.
        SpinActivity activity = start(SpinActivity.class, next);
        waitFor(() -> "40".equals(text(activity, R.id.tv_coin)) && "1".equals(text(activity, R.id.tv_life)));

        // the wheel's random target: segment 1 ("30"), after the fewest rounds
        activity.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        click(activity, R.id.iv_play);
        // the looper's frames advance the clock until the wheel stops
        waitFor(() -> !activity.luckyWheelView.isRunning());

        waitForDialogText(R.id.tv_title, "YOU WIN!");
        waitForDialogText(R.id.tv_message, "30");
        // The 40 chips plus the 30 won make 70. The only spin is used up, so play is hidden and
        // the countdown starts at its full 31:40.
        assertEquals("70", text(activity, R.id.tv_coin));
        assertEquals("0", text(activity, R.id.tv_life));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        assertEquals("Next spin available in 31:40", text(activity, R.id.tv_wait_time));

        // The server is polled for the new balance first, so the remaining-spin count read next
        // already reflects the spin.
        waitFor(() -> serverSpin(user.user_id).get("spin_points_balance").getAsLong() == 70);
        assertEquals(0, serverSpin(user.user_id).get("remaining_spin").getAsLong());
    }

    @Test
    public void soundIconSwapsAndStoresSetting() {
        loggedInUser("9876543210", "secret9");
        // Sound starts on, so the first click turns it off.
        app().getUserPrefs().updateSoundSetting(true);
        SpinActivity activity = start(SpinActivity.class);
        ImageView sound = activity.findViewById(R.id.iv_sound);
        assertEquals(R.drawable.sound_on_3x, shadowOf(sound.getDrawable()).getCreatedFromResId());

        click(activity, R.id.iv_sound);
        assertEquals(R.drawable.sound_off_3x, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertFalse(app().getUserPrefs().getSoundSetting());
        // The app-wide flag follows the stored setting.
        assertFalse(app().isSoundEnabled());

        click(activity, R.id.iv_sound);
        assertEquals(R.drawable.sound_on_3x, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertTrue(app().getUserPrefs().getSoundSetting());
    }

    @Test
    public void noSpinsLeftHidesPlayUntilCountdownEnds() {
        UserModel user = loggedInUser("9876543210", "secret9");
        // With no spins left, the screen opens straight into the countdown.
        server.setSpins(user.user_id, 0, 10);
        SpinActivity activity = start(SpinActivity.class);

        waitFor(() -> activity.findViewById(R.id.tv_wait_time).getVisibility() == View.VISIBLE);
        // Only the minutes are fixed here, since seconds may have ticked by before the text is
        // read.
        assertTrue(text(activity, R.id.tv_wait_time).startsWith("Next spin available in 31:"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        assertEquals("0", text(activity, R.id.tv_life));

        // 31:40 is 1900 seconds, so advancing the main looper 1901 seconds runs the countdown out.
        // Play comes back and the spin count is refilled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1901));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_wait_time).getVisibility());
        assertEquals("5", text(activity, R.id.tv_life));
    }

    private static String text(SpinActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user's spin state as the server's spin/check end-point reports it. */
    private JsonObject serverSpin(String userId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "spin/check").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("user_id=" + userId).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // An I/O failure fails the test, and callers, including waitFor lambdas, need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}
