/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): the callbacks of an ad.
 */
package com.facebook.ads;

/**
 * Callbacks of an ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
