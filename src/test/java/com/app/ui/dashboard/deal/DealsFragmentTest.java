/*
 * Opens the dashboard's third tab and waits until its list shows exactly the two deals from the
 * server, each with the server's picture in its image view.
 */
package com.app.ui.dashboard.deal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.AppTestCase;
import com.app.ui.dashboard.DashboardActivity;

import org.junit.Test;

import static com.app.ui.dashboard.DashboardPages.selectTab;
import static com.app.ui.dashboard.DashboardPages.showsServerImage;

public class DealsFragmentTest extends AppTestCase {

    @Test
    public void dealsTabListsServerDealsWithTheirImages() {
        loggedInUser("9876543210", "secret9");
        View deals = selectTab(start(DashboardActivity.class), 2);
        RecyclerView rows = deals.findViewById(R.id.rv_data);

        // Rows and their pictures arrive separately, so the row count and both images are polled
        // together until all hold at once.
        waitFor(() -> rows.getChildCount() == 2
                && showsServerImage((ImageView) rows.getChildAt(0).findViewById(R.id.imvDealImage))
                && showsServerImage((ImageView) rows.getChildAt(1).findViewById(R.id.imvDealImage)));
    }
}
