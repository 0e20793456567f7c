/*
 * Carries a banner's size and unit id, and derives a Facebook id and size when the id has the FB_
 * prefix.
 */
package com.app.model;

import com.google.android.gms.ads.AdSize;

public class BannerAdModel {
    AdSize adSize;
    String adUnitId;

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Needs a size and a unit id that is not blank after trimming.
     */
    public boolean isValidDetail() {
        if (adSize == null || adUnitId == null || adUnitId.trim().isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean isFbAdUnitId() {
        if (adUnitId == null) {
            return false;
        }
        return adUnitId.startsWith("FB_");
    }


    /**
     * replace removes every FB_ occurrence, so FB_123 becomes 123; a null id gives an empty
     * string.
     */
    public String getRealFBAdUnitId() {
        if (adUnitId == null) {
            return "";
        }
        return adUnitId.replace("FB_", "");
    }

    public com.facebook.ads.AdSize getRealFbAdSize() {
        // Only the MEDIUM_RECTANGLE constant, compared by reference, maps to the 250-high
        // rectangle; any other size, including null, gets the 50-high banner.
        if (adSize != null && adSize == AdSize.MEDIUM_RECTANGLE) {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        } else {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }
    }
}
