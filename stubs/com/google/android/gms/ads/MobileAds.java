/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: SDK set-up and the
 * rewarded video ad. Set-up does nothing; the rewarded video never loads: every load answers
 * "no fill" (onRewardedVideoAdFailedToLoad(3)) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Entry point of the ads SDK.
 */
public class MobileAds {

    private static final int ERROR_CODE_NO_FILL = 3;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object per call here; the SDK returns one shared instance.
        return new NoFillRewardedVideoAd();
    }

    /**
     * Rewarded video that never loads.
     */
    private static class NoFillRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener rewardedVideoAdListener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.rewardedVideoAdListener = listener;
        }

        @Override
        public void destroy(Context context) {
        }

        /**
         * Answers "no fill" to the listener set at the time of the answer.
         */
        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedVideoAdListener != null) {
                        rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
        }
    }
}
