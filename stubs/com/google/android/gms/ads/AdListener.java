/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks of a banner
 * or interstitial load. Every method does nothing unless overridden.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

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

    /**
     * Lacks the SDK's onAdOpened, onAdClicked and onAdImpression callbacks.
     */
    public void onAdClosed() {
    }

    /**
     * Answers "no fill" on the main looper to the listener the holder has at the time of the answer.
     */
    static void answerNoFill(final Holder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = holder.getAdListener();
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    static final int ERROR_CODE_NO_FILL = 3;

    /** An ad that holds a listener. */
    interface Holder {
        AdListener getAdListener();
    }
}
