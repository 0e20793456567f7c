/*
 * Tests the navigation drawer hosted in DashboardActivity. The menu icon toggles the drawer, the
 * drawer shows the user's name and a picture loaded from the server, each menu row starts its
 * screen, and logout wipes the stored user and notifications before opening login on a fresh task.
 * The drawer slides by animation, so clicks go through clickAndSettle, which advances the main
 * looper and draws frames until the slide ends.
 */
package com.app.ui.navmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.AppTestCase;
import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.navmenu.mynetworks.MyNetworksActivity;
import com.app.ui.navmenu.mypassbook.MyPassbookActivity;
import com.app.ui.navmenu.profile.ChangePasswordActivity;
import com.app.ui.navmenu.profile.ProfileActivity;
import com.app.ui.navmenu.referearn.ReferEarnActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.app.ui.dashboard.DashboardPages.showsServerImage;
import static com.app.ui.dashboard.DashboardPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavMenuFragmentTest extends AppTestCase {

    @Test
    public void menuIconOpensAndClosesDrawerWithNameAndPicture() {
        UserModel user = loggedInUser("9876543210", "secret9");
        // The picture location is split into a folder URL on the test's server and a file name.
        // The updated user is saved before the activity starts so the drawer sees it.
        user.img_path = server.baseUrl() + "images";
        user.profile_image = "me.png";
        app().getUserPrefs().updateLoggedInUser(user);
        DashboardActivity activity = start(DashboardActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.fragment_navigation_drawer);

        clickAndSettle(activity.findViewById(R.id.iv_menu));
        assertTrue(drawer.isDrawerOpen(menu));
        assertEquals("Test User", text(menu, R.id.tv_name));
        waitFor(() -> showsServerImage((ImageView) menu.findViewById(R.id.iv_profile_pic)));

        clickAndSettle(activity.findViewById(R.id.iv_menu));
        assertFalse(drawer.isDrawerOpen(menu));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        loggedInUser("9876543210", "secret9");
        DashboardActivity activity = start(DashboardActivity.class);
        View menu = activity.findViewById(R.id.fragment_navigation_drawer);

        assertOpens(activity, menu.findViewById(R.id.ll_view_profile), ProfileActivity.class);
        assertOpens(activity, menu.findViewById(R.id.ll_my_passbook), MyPassbookActivity.class);
        assertOpens(activity, menu.findViewById(R.id.ll_refer_earn), ReferEarnActivity.class);
        assertOpens(activity, menu.findViewById(R.id.ll_my_networks), MyNetworksActivity.class);
        assertOpens(activity, menu.findViewById(R.id.ll_change_password), ChangePasswordActivity.class);
    }

    @Test
    public void logoutClearsUserAndNotificationsAndOpensLoginOnNewTask() {
        loggedInUser("9876543210", "secret9");
        // A stored notification list gives logout something to clear, and that is checked at the
        // end.
        app().getUserPrefs().updateNotificationList(Collections.singletonList(new NotificationModel()));
        DashboardActivity activity = start(DashboardActivity.class);
        View logout = activity.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.ll_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        clickAndSettle(logout);
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes login replace the dashboard's task, so Back
        // cannot return to it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(app().getUserModel());
        assertNull(app().getUserPrefs().getLoggedInUser());
        assertNull(app().getUserPrefs().getNotificationList());
    }

    /**
     * Clicks a drawer row, lets the drawer settle, and checks that the next activity started from
     * the dashboard is the given screen.
     */
    private static void assertOpens(DashboardActivity activity, View item, Class<?> screen) {
        clickAndSettle(item);
        assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** Clicks, then draws frames so the drawer's slide runs to its end. */
    private static void clickAndSettle(View view) {
        view.performClick();
        View root = view.getRootView();
        // The bitmap takes the root's laid-out size, and createBitmap throws on a zero width or
        // height, so the window must already be measured.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms give one second of looper time, and each draw lets the drawer's
        // scroll animation take its next step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }
}
