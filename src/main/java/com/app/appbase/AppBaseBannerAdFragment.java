/*
 * Shows one banner ad inside the fragment's fl_adview container. It uses either a Google Mobile
 * Ads AdView or a Facebook Audience Network AdView, depending on the BannerAdModel that
 * getBannerAdDetail() returns. initializeComponent builds the view, attaches the matching listener
 * and calls callBannerAdRequest to load it; the lifecycle overrides then work on the same adView
 * field. An outside AdListener can be registered through setAdListener, and the internal listeners
 * forward events to it. setClickEnable has to be called before initializeComponent for rl_layout
 * to be hidden during setup.
 */
package com.app.appbase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.R;
import com.app.model.BannerAdModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AppBaseBannerAdFragment extends AppBaseFragment {

    /**
     * Holds either ad type as a plain View, so every use checks instanceof before casting; it
     * stays null when the model is missing or invalid.
     */
    View adView;

    /**
     * Optional outside listener; both internal listeners check it for null before forwarding to
     * it.
     */
    AdListener adListener;
    /**
     * Read only inside initializeComponent, so setting it after that has no effect unless
     * enableClick is called directly.
     */
    boolean isClickEnable;

    RelativeLayout rl_layout;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Listener attached to the Google AdView, passing onAdClosed on to the outside listener when
     * one is set.
     */
    public AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };


    public com.facebook.ads.AdListener bannerAdListenerFb = new AbstractAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            super.onError(ad, adError);
        }

        @Override
        public void onAdClicked(Ad ad) {
            super.onAdClicked(ad);
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            super.onAdLoaded(ad);
        }
    };


    /**
     * Returns early when the fragment has no activity, because building the request calls
     * getString and the ad views need a live activity.
     */
    private void callBannerAdRequest() {
        if (getActivity() == null) {
            return;
        }
        if (adView != null) {
            if (adView instanceof AdView) {
                AdRequest.Builder builder = new AdRequest.Builder();
                // When isDebugBuild() is true, the test device id from resources is added so the
                // request is treated as coming from a test device.
                if (isDebugBuild()) {
                    builder.addTestDevice(getString(R.string.AdDeviceIdTest));
                }
                AdRequest adRequest = builder.build();
                ((AdView) adView).loadAd(adRequest);
            } else if (adView instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) adView).loadAd();
            }
        }
    }

    /**
     * Hides rl_layout by passing GONE to updateViewVisibility; before initializeComponent has
     * looked the view up, it does nothing.
     */
    public void enableClick() {
        if (rl_layout == null) {
            return;
        }
        updateViewVisibility(rl_layout, View.GONE);
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Both views are looked up through getView(), so this must run after the fragment's view
        // has been created.
        FrameLayout fl_adview = getView().findViewById(R.id.fl_adview);
        rl_layout = getView().findViewById(R.id.rl_layout);
        if (isClickEnable) {
            enableClick();
        }

        // With no model or an invalid one, no ad view is built and adView stays null, which the
        // lifecycle methods allow for.
        BannerAdModel model = getBannerAdDetail();
        if (model == null || !model.isValidDetail()) {
            return;
        }
        // A unit id starting with FB_ selects the Facebook path, with the prefix stripped and the
        // size mapped by BannerAdModel.
        if (model.isFbAdUnitId()) {
            String fbUnitId = model.getRealFBAdUnitId();
            com.facebook.ads.AdSize fbAdSize = model.getRealFbAdSize();
            adView = new com.facebook.ads.AdView(getActivity(), fbUnitId, fbAdSize);
            ((com.facebook.ads.AdView) adView).setAdListener(bannerAdListenerFb);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl_adview.addView(adView, layoutParams);
            callBannerAdRequest();
        } else {
            // Size and unit id are set on the Google view before callBannerAdRequest calls loadAd
            // on it.
            adView = new AdView(getActivity());
            ((AdView) adView).setAdSize(model.getAdSize());
            ((AdView) adView).setAdUnitId(model.getAdUnitId());
            ((AdView) adView).setAdListener(bannerAdListener);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl_adview.addView(adView, layoutParams);
            callBannerAdRequest();
        }
    }

    @Override
    public void onPause() {
        // Pauses the Google view before the superclass pause runs.
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).pause();
            } else if (adView instanceof com.facebook.ads.AdView) {
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).resume();
            } else if (adView instanceof com.facebook.ads.AdView) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys whichever ad view exists before the fragment itself is torn down.
        if (adView != null) {
            if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            } else if (adView instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) adView).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_banner_ad;
    }
}
