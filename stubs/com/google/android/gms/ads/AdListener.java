/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks of a banner
 * or interstitial load. Every method does nothing unless overridden.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; subclasses override the ones they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * @param errorCode 3 means no fill, the only answer of this stand-in
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
