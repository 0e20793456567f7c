package com.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version helpers for the update check.
 */
public class AppUpdateUtils {

    /**
     * The versionCode of the installed app, or 0 when the package cannot be found.
     */
    public static int getAppInstalledVersionCode(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
