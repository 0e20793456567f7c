/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request and its
 * builder. Test devices are accepted and ignored, as no ad is ever served.
 */
package com.google.android.gms.ads;

/**
 * One ad request, made with AdRequest.Builder.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
