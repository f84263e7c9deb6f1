package com.melvaza.chutkule.pictures.shayari.Util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.R;

public class AdBannerUtil {

    /**
     * Puts a Facebook banner into the container and requests an ad, as the screens do with their
     * own banners.
     */
    public static void loadBannerAd(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity, activity.getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
