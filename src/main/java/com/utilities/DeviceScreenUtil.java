package com.utilities;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes as fractions of the screen, in pixels.
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil instance;

    /**
     * Lazy and unsynchronised; the instance holds no state, so duplicates would do no harm.
     */
    public static DeviceScreenUtil getInstance() {
        if (instance == null) {
            instance = new DeviceScreenUtil();
        }
        return instance;
    }

    private DisplayMetrics getDisplayMetrics() {
        // Read on every call, so a rotation shows in the next result.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The given fraction of the screen width: 0.5f on a 1080 px wide screen gives 540.
     */
    public int getWidth(float fraction) {
        // Truncated toward zero: 0.333f of 1080 gives 359, not 360.
        return (int) (getDisplayMetrics().widthPixels * fraction);
    }

    /**
     * The given fraction of the screen height.
     */
    public int getHeight(float fraction) {
        return (int) (getDisplayMetrics().heightPixels * fraction);
    }
}
