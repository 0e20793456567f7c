package com.utilities;

import android.os.Build;

import java.util.UUID;

/**
 * Device details sent to the server.
 */
public class DeviceUtil {

    /**
     * Id of this device, built from its build fields; the same on every call and every launch.
     */
    public static String getUniqueDeviceId() {
        String buildInfo = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL + "/"
                + Build.DEVICE + "/" + Build.BOARD + "/" + Build.PRODUCT + "/" + Build.FINGERPRINT;
        // Name-based UUID of the text. Devices with identical build fields get the same id.
        return UUID.nameUUIDFromBytes(buildInfo.getBytes()).toString();
    }
}
