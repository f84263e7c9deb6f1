// Stand-in for the Google Mobile Ads (AdMob) SDK: an ad request, built with its Builder.
// Nothing is ever sent, so the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
