/*
 * Checks the dashboard's home page against data planted on the server. It covers balances from
 * passbook entries, a monthly figure, the referral code, the notification list with its dates, and
 * the empty state after a refresh. Each test waits for the list's row count before reading texts,
 * because the rows come from an asynchronous fetch.
 */
package com.app.ui.dashboard.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;
import com.app.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static com.app.ui.dashboard.DashboardPages.page;
import static com.app.ui.dashboard.DashboardPages.text;
import static org.junit.Assert.assertEquals;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void homeShowsBalancesReferralCodeAndServerNotifications() {
        UserModel user = loggedInUser("9876543210", "secret9");
        // Creates a second user signed up under this user's sponsor code.
        server.createUser("9876500001", "secret1", "Child", "One", user.user_sponsor_code, true);
        // A credit of 150 and a debit of 50 give the 100.00 wallet balance and the 50.00 withdrawn
        // shown below.
        server.addPassbookEntry(user.user_id, "Daily income", true, 150);
        server.addPassbookEntry(user.user_id, "Withdrawal to Paytm", false, 50);

        View home = page(start(DashboardActivity.class), 0);
        RecyclerView rows = home.findViewById(R.id.rv_data);
        waitFor(() -> rows.getChildCount() == 2);

        // Amounts show the rupee sign, a space and two decimals.
        assertEquals("₹ 100.00", text(home, R.id.tv_wallet_balance));
        assertEquals("₹ 50.00", text(home, R.id.tv_withdraw));
        assertEquals("₹ 30.00", text(home, R.id.tv_monthly_excepted));
        assertEquals(user.user_sponsor_code, text(home, R.id.tv_referral_code));
        // With nothing cleared, rows 0 and 1 are the two notifications the server starts with.
        assertEquals("Welcome", text(rows.getChildAt(0), R.id.txtHeadingNLR));
        assertEquals("2024-01-15", text(rows.getChildAt(0), R.id.txtDateNLR));
        assertEquals("Five free spins are waiting for you.", text(rows.getChildAt(1), R.id.txtDescriptionNLR));
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void notificationDateWithoutTimeIsShownWholeAndMissingDateBlank() {
        loggedInUser("9876543210", "secret9");
        // Clearing first leaves only the two added here, and the asserts expect them in the order
        // they were added.
        server.clearNotifications();
        server.addNotification("No time", "Date only.", "2024-02-01");
        server.addNotification("No date", "Date missing.", null);

        View home = page(start(DashboardActivity.class), 0);
        RecyclerView rows = home.findViewById(R.id.rv_data);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("2024-02-01", text(rows.getChildAt(0), R.id.txtDateNLR));
        // A null date is shown as empty text rather than as null.
        assertEquals("", text(rows.getChildAt(1), R.id.txtDateNLR));
    }

    @Test
    public void refreshWithNoNotificationsLeftShowsNoDataText() {
        loggedInUser("9876543210", "secret9");
        DashboardActivity activity = start(DashboardActivity.class);
        View home = page(activity, 0);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rv_data)).getChildCount() == 2);

        server.clearNotifications();
        // The refresh icon refetches. With nothing left, the no-data text must appear and the list
        // must be hidden.
        click(activity, R.id.iv_refresh);
        waitFor(() -> home.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rv_data).getVisibility());
    }
}
