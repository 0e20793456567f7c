/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): the callbacks of an
 * interstitial.
 */
package com.facebook.ads;

/**
 * Callbacks of an interstitial: those of any ad plus its display and dismissal.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
