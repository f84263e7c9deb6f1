// Stand-in for the Google Mobile Ads (AdMob) SDK: ad event callbacks. The stand-in never fires
// them; the methods are no-ops so subclasses can call super.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
