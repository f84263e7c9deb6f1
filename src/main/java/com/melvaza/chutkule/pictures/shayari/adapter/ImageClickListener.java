/*
 * Decides what a tap on a grid image does. If the shared interstitial is shown, AdClickListener
 * takes over its callbacks and opens the viewer later. Otherwise the adapter's house-ad dialog
 * runs at once, and it falls back to opening the viewer itself.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.view.View;

import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final ImageAdapter.ImageHolder holder;

    ImageClickListener(ImageAdapter adapter, ImageAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (FunnyJokesApplication.getInstance().showFbInterstitial()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new AdClickListener(ImageClickListener.this));
        } else {
            adapter.showFullScreenAd(holder);
        }
    }
}
