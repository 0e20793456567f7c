/*
 * Drives the passbook screen against the fake server held by the shared test base. Entries seeded
 * through server.addPassbookEntry show newest first, ten per page, and the wallet balance is their
 * sum. The first test loads a second page by scrolling to the last row, resets to page one with
 * pull-to-refresh, and opens cash-out. The second checks that a pull made while a page is still
 * loading starts no refresh. The third checks the empty-state text. Checks poll with waitFor
 * because the screen fills its list from network replies.
 */
package com.app.ui.navmenu.mypassbook;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.navmenu.cashout.CashoutStep1Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyPassbookActivityTest extends AppTestCase {

    @Test
    public void balanceEntriesPageByPageRefreshAndCashout() throws Exception {
        UserModel user = loggedInUser("9876500007", "secret9");
        // Twenty-five entries of 10 each give a balance of ₹ 250.00 and three pages of ten, ten
        // and five rows.
        for (int i = 1; i <= 25; i++) {
            server.addPassbookEntry(user.user_id, "Daily income " + i, true, 10);
        }
        MyPassbookActivity activity = start(MyPassbookActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("₹ 250.00", ((TextView) activity.findViewById(R.id.tv_wallet_balance)).getText().toString());
        // Entries are listed newest first, so entry 25 heads the list.
        assertEquals("Daily income 25", firstTitle(list));

        // Bringing the tenth row, the last of page one, into view asks for page two, which adds
        // ten rows.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // A new entry of 5 lifts the balance to 255. The refresh then drops the twenty loaded rows
        // back to a first page of ten, headed by this entry.
        server.addPassbookEntry(user.user_id, "Spin points redeemed", true, 5);
        pullToRefresh(activity.findViewById(R.id.swipe_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        assertEquals("Spin points redeemed", firstTitle(list));
        assertEquals("₹ 255.00", ((TextView) activity.findViewById(R.id.tv_wallet_balance)).getText().toString());

        click(activity, R.id.tv_cashout);
        assertEquals(CashoutStep1Activity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pullDuringAPageLoadIsRefusedSoTheLoadingPageIsAdded() throws Exception {
        UserModel user = loggedInUser("9876500009", "secret9");
        for (int i = 1; i <= 15; i++) {
            server.addPassbookEntry(user.user_id, "Daily income " + i, true, 10);
        }
        MyPassbookActivity activity = start(MyPassbookActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Holding the server's monitor keeps its replies waiting while the test scrolls and pulls,
        // so the pull is sure to arrive while page two is still loading.
        synchronized (server) { // the server answers nothing until both requests are made
            list.scrollToPosition(9);
            waitFor(() -> list.getAdapter().getItemCount() == 11); // page 2 asked: the load-more row
            pullToRefresh(swipe);
        }
        // Ten rows plus the remaining five appear once page two lands, and the load-more row is
        // gone. The refused pull left no spinner behind.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void noEntriesShowsNoDataText() {
        // No entries are seeded for this user, so the list stays empty.
        loggedInUser("9876500008", "secret9");
        MyPassbookActivity activity = start(MyPassbookActivity.class);
        View noData = activity.findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    /**
     * Waits until position 0 has a bound holder, because after a refresh or scroll the row may not
     * be laid out yet, then reads its title.
     */
    private static String firstTitle(RecyclerView list) {
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_title))
                .getText().toString();
    }
}
