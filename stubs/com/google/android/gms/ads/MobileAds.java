// Stand-in for the Google Mobile Ads (AdMob) SDK: start-up call; there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
