/*
 * Handles the callbacks of the shared interstitial after a grid tap has shown it, working for one
 * ImageClickListener and, through it, one ImageAdapter and row holder. When the ad is dismissed, a
 * new ad is requested and the full-screen viewer opens at the tapped row. When the ad errors, the
 * adapter's house-ad dialog runs instead. The other callbacks only log.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melvaza.chutkule.pictures.shayari.Activity.FullScreenImageActivity;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;

class AdClickListener implements InterstitialAdListener {
    final ImageClickListener listener;

    AdClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("TAG", "--> onInterstitialDisplayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.adapter.reloadInterstitial();
        Log.e("ADS", "onClick: ");
        Intent intent = new Intent(listener.adapter.context, FullScreenImageActivity.class);
        intent.putExtra("to_from", listener.adapter.fromTag);
        listener.adapter.context.startActivity(intent);
        // getAdapterPosition is read at dismissal, so it gives the row's current place in the
        // adapter rather than its place when the row was bound.
        AppConstants.selectedIndex = listener.holder.getAdapterPosition();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // showFullScreenAd opens the viewer itself when there are no house ads or building the
        // dialog throws, so the tap still leads on.
        listener.adapter.showFullScreenAd(listener.holder);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("TAG", "--> onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("TAG", "--> onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("TAG", "--> onLoggingImpression");
    }
}
