/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks of a
 * rewarded video ad.
 */
package com.google.android.gms.ads.reward;

/**
 * Callbacks of a rewarded video ad.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    /**
     * @param errorCode 3 means no fill, the only answer of this stand-in
     */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
