/*
 * Checks MyNetworksActivity against a twelve-level chain: the wallet balance, the active total,
 * the per-level counts, the downline switch reaching both the server and the app's user model, and
 * the level 1 row opening LevelNetworksActivity.
 */
package com.app.ui.navmenu.mynetworks;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.R;
import com.app.AppTestCase;
import com.app.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyNetworksActivityTest extends AppTestCase {

    /** A chain of one active member on each of the 12 levels, and one pending on level 1. */
    @Test
    public void balancesCountsOfAllTwelveLevelsSwitchesAndLevelOneDetail() {
        UserModel me = loggedInUser("9876500010", "secret9");
        server.addPassbookEntry(me.user_id, "Daily income", true, 120);
        String sponsor = me.user_sponsor_code;
        for (int level = 1; level <= 12; level++) {
            // Each new member's sponsor code sponsors the next, so level n gets exactly one
            // member; numbers run from 9700000011 at level 1 to 9700000022 at level 12.
            sponsor = server.sponsorCode(server.createUser("97000000" + (10 + level), "pw1234", "L" + level, "Member", sponsor, true));
        }
        server.createUser("9700000099", "pw1234", "Pending", "Member", me.user_sponsor_code, false);

        MyNetworksActivity activity = start(MyNetworksActivity.class);
        TextView totalActive = activity.findViewById(R.id.tv_total_active);
        waitFor(() -> "12".equals(totalActive.getText().toString()));
        assertEquals("₹ 120.00", ((TextView) activity.findViewById(R.id.tv_wallet_balance)).getText().toString());
        for (int i = 0; i < 12; i++) {
            assertEquals(1, app().getMyNetworksList().get(i).a_total);
        }
        // Level 1's total of 2 includes the pending member, while a_total counts only the active
        // one.
        assertEquals(2, app().getMyNetworksList().get(0).total);
        RecyclerView rows = activity.findViewById(R.id.rv_data);
        // The last row is off screen until scrolled to, so its view holder is awaited first.
        rows.scrollToPosition(11);
        waitFor(() -> rows.findViewHolderForAdapterPosition(11) != null);
        RecyclerView.ViewHolder level12 = rows.findViewHolderForAdapterPosition(11);
        assertEquals("Level 12", ((TextView) level12.itemView.findViewById(R.id.tv_level_name)).getText().toString());
        assertEquals("1", ((TextView) level12.itemView.findViewById(R.id.tv_level_active_count)).getText().toString());

        click(activity, R.id.sw_downline);
        waitFor(() -> server.userJson(me.user_id).contains("\"downline\":\"Y\""));
        // Both waits are needed, because the switch updates the server's record and the app's
        // stored user separately.
        waitFor(() -> "Y".equals(app().getUserModel().downline));

        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent level = nextStarted(activity);
        assertEquals(LevelNetworksActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(1, level.getIntExtra("level", 0));
    }
}
