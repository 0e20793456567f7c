package com.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process with fresh state, and helpers
 * drive the real screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        // Each test begins from fresh server state, whatever an earlier test stored.
        server.reset();
    }

    protected MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Creates an active user under the seed sponsor and stores him as the logged-in user. */
    protected UserModel loggedInUser(String mobile, String password) {
        String id = server.createUser(mobile, password, "Test", "User", "START1", true);
        UserModel user = new Gson().fromJson(server.userJson(id), UserModel.class);
        user.password = password;
        app().getUserPrefs().saveLoggedInUser(user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // on return.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during start-up before the test goes on.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper until the condition holds (web answers arrive from another thread). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. The 10 ms sleep gives the server thread time to answer between polls.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Failing, not returning, keeps a late or lost answer from passing unnoticed.
        fail("condition not met in time");
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test continues.
        ShadowLooper.idleMainLooper();
    }

    /** The pull gesture's end: the layout's refresh listener is told, as a finished drag does. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is private, so reflection reads it. The refreshing indicator is not turned
        // on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The intent of the next activity the given one started, or fails. */
    protected static Intent nextStarted(Activity activity) {
        // peek leaves the intent queued and get then takes it, so a later call sees the next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a shown dialog whose text view with this id reads the text. */
    protected static void waitForDialogText(int id, String text) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dismissed latest dialog counts as no dialog.
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            View view = dialog.findViewById(id);
            // Exact text match, and the view must be a TextView.
            return view instanceof TextView && text.equals(((TextView) view).getText().toString());
        });
    }
}
