/*
 * Tests the level-member screen, whose ViewPager holds an ACTIVE and an INACTIVE list that the
 * server fills page by page. The first test pages through twelve active members, dials one who
 * shares a number, and finds the pending member on the second tab. The second test checks that a
 * failed page is requested again and that a refresh overlapping tab switches reloads only the
 * first page.
 */
package com.app.ui.navmenu.mynetworks;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LevelNetworksActivityTest extends AppTestCase {

    @Test
    public void activeAndInactiveTabsPageMembersAndCallASharingMember() {
        UserModel me = loggedInUser("9876500011", "secret9");
        String sharer = server.createUser("9700000100", "pw1234", "Shared", "Number", me.user_sponsor_code, true);
        // The sharing flags are set on the server for this member, whose number the call button
        // dials later.
        server.setSharing(sharer, "Y", "N");
        for (int i = 1; i <= 11; i++) {
            // Numbers run from 9700000111 for i = 1 to 9700000121 for i = 11, which with the
            // sharer gives twelve active members at level 1.
            server.createUser("97000001" + (10 + i), "pw1234", "Active", "No" + i, me.user_sponsor_code, true);
        }
        server.createUser("9700000199", "pw1234", "Pending", "Member", me.user_sponsor_code, false);

        Intent intent = new Intent(app(), LevelNetworksActivity.class).putExtra("level", 1);
        LevelNetworksActivity activity = start(LevelNetworksActivity.class, intent);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("ACTIVE", tabs.getTabAt(0).getText().toString());
        assertEquals("INACTIVE", tabs.getTabAt(1).getText().toString());

        RecyclerView active = list(activity, 0);
        // The first page holds ten members, and scrolling to the last loaded row, position 9,
        // triggers the request for the other two.
        waitFor(() -> active.getAdapter().getItemCount() == 10);
        active.scrollToPosition(9);
        waitFor(() -> active.getAdapter().getItemCount() == 12);

        active.scrollToPosition(0);
        // Scrolling back recreates the first row's view holder, which is null until the row is
        // laid out again.
        waitFor(() -> active.findViewHolderForAdapterPosition(0) != null);
        View first = active.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shared Number", ((TextView) first.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("9700000100", ((TextView) first.findViewById(R.id.tv_item_msg)).getText().toString());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.iv_item_call).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9700000100", dial.getDataString());

        tabs.getTabAt(1).select();
        RecyclerView inactive = list(activity, 1);
        waitFor(() -> inactive.getAdapter().getItemCount() == 1);
    }

    @Test
    public void failedPageIsAskedAgainAndTabSelectedDuringALoadAsksForNoOtherPage() throws Exception {
        UserModel me = loggedInUser("9876500012", "secret9");
        for (int i = 1; i <= 12; i++) {
            server.createUser("97000002" + (10 + i), "pw1234", "Active", "No" + i, me.user_sponsor_code, true);
        }
        LevelNetworksActivity activity = start(LevelNetworksActivity.class,
                new Intent(app(), LevelNetworksActivity.class).putExtra("level", 1));
        RecyclerView active = list(activity, 0);
        waitFor(() -> active.getAdapter().getItemCount() == 10);

        // Only the next request to network/childs fails, so the page after the first ten gets HTTP
        // 500.
        server.failNext("network/childs");
        active.scrollToPosition(9);
        waitForDialogText(R.id.tv_message, "HTTP 500 Internal Server Error");
        // Scrolling away and back to row 9 asks for the failed page again, and this time it
        // succeeds.
        active.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        active.scrollToPosition(9);
        waitFor(() -> active.getAdapter().getItemCount() == 12);

        active.scrollToPosition(0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) active.getParent();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        synchronized (server) { // the server answers nothing until the refresh and the tab are done
            pullToRefresh(swipe);
            tabs.getTabAt(1).select();
            tabs.getTabAt(0).select();
        }
        waitFor(() -> !swipe.isRefreshing());
        // Ten rows after the refresh show that it reloaded only the first page and that
        // reselecting the tab during the load requested no second page.
        assertEquals(10, active.getAdapter().getItemCount());
    }

    private static RecyclerView list(LevelNetworksActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // getView is null until the tab's fragment has created its view, so this needs the pager
        // to have built that page.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_data);
    }
}
