/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): SDK set-up, which does
 * nothing here.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK.
 */
public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    /**
     * Whether this process is the SDK's own ad process; there is none here, so always false.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
