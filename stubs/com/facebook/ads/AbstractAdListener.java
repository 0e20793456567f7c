/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): an AdListener whose
 * methods all do nothing, for subclasses that need only some.
 */
package com.facebook.ads;

/**
 * AdListener with empty methods.
 */
public abstract class AbstractAdListener implements AdListener {

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
