/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the rewarded video ad
 * handed out by MobileAds.getRewardedVideoAdInstance.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video ad.
 */
public interface RewardedVideoAd {

    /**
     * @param listener may be null to stop the callbacks
     */
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void destroy(Context context);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
