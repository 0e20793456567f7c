/*
 * Opens the dashboard's fourth tab (index 3) for a logged-in user and checks that the second video
 * row shows the title, description and view count supplied by the test's server.
 */
package com.app.ui.dashboard.tube;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static com.app.ui.dashboard.DashboardPages.selectTab;
import static com.app.ui.dashboard.DashboardPages.showsServerImage;
import static com.app.ui.dashboard.DashboardPages.text;
import static org.junit.Assert.assertEquals;

public class TubsFragmentTest extends AppTestCase {

    @Test
    public void tubeTabListsVideosWithTitleDescriptionAndViews() {
        loggedInUser("9876543210", "secret9");
        View tube = selectTab(start(DashboardActivity.class), 3);
        RecyclerView rows = tube.findViewById(R.id.rv_data);
        // The wait also covers the second row's image arriving from the server, so the row is not
        // read before the list and its image have both loaded.
        waitFor(() -> rows.getChildCount() == 2
                && showsServerImage((ImageView) rows.getChildAt(1).findViewById(R.id.imvVideoImage)));

        View second = rows.getChildAt(1);
        assertEquals("How to cash out", text(second, R.id.txtVideoName));
        assertEquals("Withdraw to Paytm, UPI or a bank.", text(second, R.id.txtVideoDesc));
        assertEquals("45", text(second, R.id.txtViews));
    }
}
