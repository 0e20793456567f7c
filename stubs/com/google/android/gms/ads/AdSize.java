/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner sizes the
 * app picks from. Sizes are only compared by identity.
 */
package com.google.android.gms.ads;

/**
 * A banner size; the app compares the constants with ==.
 */
public final class AdSize {

    /**
     * No width or height, unlike the SDK.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
