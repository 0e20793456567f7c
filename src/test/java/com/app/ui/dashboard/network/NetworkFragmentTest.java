/*
 * Checks the dashboard's network tab, opened with selectTab index 1, against members created on
 * the test's server under the logged-in user's sponsor code. One test builds a two-level downline,
 * then compares counts, earnings and the mobile number, and clicks the first level row. The other
 * saves a user the server does not know and expects the server's error in the message dialog.
 */
package com.app.ui.dashboard.network;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.dashboard.DashboardActivity;
import com.app.ui.navmenu.mynetworks.LevelNetworksActivity;

import org.junit.Test;

import static com.app.ui.dashboard.DashboardPages.selectTab;
import static com.app.ui.dashboard.DashboardPages.text;
import static org.junit.Assert.assertEquals;

public class NetworkFragmentTest extends AppTestCase {

    @Test
    public void networkTabShowsLevelsWithActiveCountsEarningsAndOpensLevelOne() {
        // Level 1 gets two active children and one inactive child, and level 2 gets one active
        // grandchild sponsored by the first child, so the expected active total is 2 + 1 = 3 and
        // the inactive child counts nowhere.
        UserModel user = loggedInUser("9876543210", "secret9");
        String child = server.createUser("9876500001", "secret1", "Child", "One", user.user_sponsor_code, true);
        server.createUser("9876500002", "secret2", "Child", "Two", user.user_sponsor_code, true);
        server.createUser("9876500003", "secret3", "Child", "Three", user.user_sponsor_code, false);
        server.createUser("9876500004", "secret4", "Grand", "Child", server.sponsorCode(child), true);

        DashboardActivity activity = start(DashboardActivity.class);
        View network = selectTab(activity, 1);
        RecyclerView rows = network.findViewById(R.id.rv_data);
        // The tab fills in asynchronously, so waiting for the total to read "3" means the rows are
        // populated before they are read.
        waitFor(() -> "3".equals(text(network, R.id.tv_total_active)));

        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals("Level 1", text(rows.getChildAt(0), R.id.tv_level_name));
        assertEquals("2", text(rows.getChildAt(0), R.id.tv_level_active_count));
        assertEquals("₹  2.00", text(rows.getChildAt(0), R.id.tv_level_earning));
        assertEquals("1", text(rows.getChildAt(1), R.id.tv_level_active_count));
        assertEquals("₹  0.50", text(rows.getChildAt(1), R.id.tv_level_earning));
        assertEquals("+91-9876543210", text(network, R.id.tv_mobile_number));

        rows.getChildAt(0).performClick();
        Intent next = nextStarted(activity);
        assertEquals(LevelNetworksActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing "level" extra fails this check instead of
        // passing.
        assertEquals(1, next.getIntExtra("level", 0));
    }

    @Test
    public void serverErrorIsShownOnNetworkTab() {
        UserModel unknown = new UserModel();
        // Id 999 was never created on the server, so the tab's request comes back with the
        // server's "User not found." error.
        unknown.user_id = "999";
        unknown.mobile = "9876543210";
        app().getUserPrefs().saveLoggedInUser(unknown);

        selectTab(start(DashboardActivity.class), 1);
        waitForDialogText(R.id.tv_message, "User not found.");
    }
}
