/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the reward a watched
 * video grants. The app only names the type; this stand-in never grants one.
 */
package com.google.android.gms.ads.reward;

/**
 * The reward of a watched rewarded video.
 */
public interface RewardItem {
}
