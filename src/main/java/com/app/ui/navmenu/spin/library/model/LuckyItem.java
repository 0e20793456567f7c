/*
 * Holds one wheel item's color, text, icon and soundPoolId, and derives a sound type code and a
 * jackpot flag from the icon drawable alone.
 */
package com.app.ui.navmenu.spin.library.model;

import com.R;

public class LuckyItem {

    public int color, soundPoolId;
    public String text;
    public int icon;

    /**
     * Both coin icons share code 4, the jackpot icon gives 5, the loss icon 3, and any other icon
     * -1.
     */
    public int getSoundType() {
        switch (icon) {
            case R.drawable.spin_coin_3x:
            case R.drawable.spin_coin2_3x:
                return 4;

            case R.drawable.spin_jackpot_3x:
                return 5;

            case R.drawable.spin_loss:
                return 3;

            default:
                return -1;
        }
    }

    public boolean isJackpot() {
        return icon == R.drawable.spin_jackpot_3x;
    }
}
