/*
 * Checks the dashboard's update prompt: a newer server version must open a dialog naming it, and
 * the installed version must open none.
 */
package com.app.ui.dashboard;

import com.app.AppTestCase;
import com.medy.retrofitwrapper.WebRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertNull;

public class DashboardActivityTest extends AppTestCase {

    @Test
    public void newerServerVersionShowsUpdateDialog() {
        loggedInUser("9876543210", "secret9");
        // The dialog text names the version name 1.1, not the code 2.
        server.setAppVersion(2, "1.1");
        start(DashboardActivity.class);
        waitForDialogText(android.R.id.message, "A new version 1.1 is available.");
    }

    @Test
    public void installedVersionShowsNoUpdateDialog() throws Exception {
        loggedInUser("9876543210", "secret9");
        start(DashboardActivity.class);

        // Every web call of the start has been answered and handled.
        Field client = WebRequest.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        OkHttpClient okHttpClient = (OkHttpClient) client.get(null);
        // An empty dispatcher covers only the network side. Idling the main looper afterwards runs
        // any handling posted back to it, so a dialog would already exist by the assert.
        waitFor(() -> okHttpClient.dispatcher().runningCallsCount() + okHttpClient.dispatcher().queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
