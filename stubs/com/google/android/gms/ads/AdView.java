/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner view. It is
 * an empty container (no height, as a banner without an ad); every load answers "no fill"
 * (onAdFailedToLoad(3)) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view that never shows an ad.
 */
public class AdView extends FrameLayout implements AdListener.Holder {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK's AdView keeps the size for loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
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

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
