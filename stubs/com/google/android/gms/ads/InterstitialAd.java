/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the full-screen
 * interstitial. It is never loaded: every load answers "no fill" (onAdFailedToLoad(3)) on the main
 * thread, and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Interstitial that never loads.
 */
public class InterstitialAd implements AdListener.Holder {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers "no fill" to the listener set at the time of the answer.
     */
    public void loadAd(AdRequest adRequest) {
        AdListener.answerNoFill(this);
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
