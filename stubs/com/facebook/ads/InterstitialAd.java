/*
 * Stand-in for the Audience Network ads SDK, whose classes cannot run on this host (they fail the
 * JVM's bytecode verifier): the full-screen
 * interstitial. It is never loaded: every load answers onError with "no fill" on the main thread,
 * isAdInvalidated is always true and show does nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial for one placement; never loads.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Answers "no fill" to the listener set at the time of the answer.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Always true: there is never a loaded ad to show.
     */
    public boolean isAdInvalidated() {
        return true;
    }

    /**
     * Returns nothing here; the SDK's show returns whether the ad was shown.
     */
    public void show() {
    }
}
