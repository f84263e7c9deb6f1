/*
 * Shows ImageItem entries in a RecyclerView grid, loading each image URL with Glide and hiding the
 * row's spinner once loading ends, whether it succeeds or fails. Each tap goes to an
 * ImageClickListener. That listener either shows the shared interstitial and lets AdClickListener
 * open FullScreenImageActivity on dismissal, or it calls showFullScreenAd. showFullScreenAd shows
 * a random house ad from SplashHomeActivity.otherAds in a non-cancelable dialog whose cancel
 * button opens the viewer. With no house ads, or on an exception while the dialog is built, it
 * opens the viewer at once. Every route records the tapped row in AppConstants.selectedIndex and
 * passes fromTag as the to_from extra.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melvaza.chutkule.pictures.shayari.Activity.FullScreenImageActivity;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.Model.AdsModel;
import com.melvaza.chutkule.pictures.shayari.Model.ImageItem;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.Util.AppPreferences;
import com.melvaza.chutkule.pictures.shayari.app_start.SplashHomeActivity;

import java.util.ArrayList;
import java.util.Random;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    ArrayList<ImageItem> items;
    Context context;
    /**
     * The house-ad dialog most recently built by showFullScreenAd. The cancel button dismisses
     * whatever this field holds at the moment it is tapped.
     */
    Dialog dialog;
    private boolean pendingRefresh = false;
    /**
     * Sent to FullScreenImageActivity as the to_from extra on every route out of the grid;
     * AdClickListener reads it directly.
     */
    String fromTag;

    // Constructor of the class
    public ImageAdapter(ArrayList<ImageItem> items, Context context, String fromTag) {
        this.items = items;
        this.context = context;
        this.fromTag = fromTag;
    }

    // View Holder class
    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar progressBar;

        public ImageHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind of that holder.
            image = itemView.findViewById(R.id.iv_data);
            progressBar = itemView.findViewById(R.id.pb_show);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Height is the stored screenWidthKey value divided by 1.75 and truncated, e.g. 700
            // gives 400.
            params.height = (int) (AppPreferences.getIntPref(context, AppPreferences.screenWidthKey) / 1.75);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_images, null);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The builder gets its listener before into() starts the request, so both outcomes reach
        // it.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).getImageUrl());

        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // Success and failure both hide the spinner. Returning false still lets Glide put
                // the image or error drawable on the target.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });

        // Now we are using request builder to load image using glide
        requestBuilder.into(holder.image);
        // A new listener is made per bind and wraps the holder, so the row index is read at tap
        // time through getAdapterPosition rather than fixed here.
        holder.image.setOnClickListener(new ImageClickListener(this,holder));
    }

    void showFullScreenAd(ImageHolder holder) {
        // Any exception up to dialog.show() makes the catch below open the viewer directly.
        // Exceptions inside the later click and image-load callbacks are not caught by this try.
        try {
            if (SplashHomeActivity.otherAds.size() > 0) {
                int size = SplashHomeActivity.otherAds.size();
                int min = 0;
                Random random = new Random();
                // The index is uniform in [0, size): with 5 ads it is 0 to 4. min stays 0, so size
                // - min is just size.
                int i = random.nextInt(size - min) + min;
                // The entry itself is kept for the clicks, since a new snapshot rebuilds the list.
                final AdsModel shownAd = SplashHomeActivity.otherAds.get(i);
                dialog = new Dialog(context, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_ads);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Back presses and outside touches cannot close the dialog, so btn_cancel is the
                // only way to dismiss it and move on to the viewer.
                dialog.setCancelable(false);
                ImageView iv_ad_image = dialog.findViewById(R.id.iv_ad_image);
                RelativeLayout fl_ad_image = dialog.findViewById(R.id.fl_ad_image);
                final ImageView iv_corner_ad = dialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
                LinearLayout sfl_main = dialog.findViewById(R.id.sfl_main);
                RelativeLayout rll_ad_image = dialog.findViewById(R.id.rll_ad_image);
                Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                final Button btn_download = dialog.findViewById(R.id.btn_download);
                RelativeLayout relative = dialog.findViewById(R.id.relative);


                // fl_ad_image stays hidden until Picasso's onSuccess shows it. If the load fails
                // it stays hidden and the progress bar keeps showing.
                fl_ad_image.setVisibility(View.INVISIBLE);

                // The name comes from index i, the same entry held in shownAd.
                tv_app_name.setText(SplashHomeActivity.otherAds.get(i).name);

                ViewTreeObserver vto = rll_ad_image.getViewTreeObserver();
                // This layout listener only unregisters itself on its first pass. The version
                // check picks the newer removal method from Jelly Bean on and the older one before
                // it.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rll_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                // The image uses index i and both buttons its entry, so they all refer to one ad.
                Picasso.with(context).load(SplashHomeActivity.otherAds.get(i).imgurl).into(iv_ad_image, new Callback() {
                    public void onError() {
                    }

                    public void onSuccess() {
                        System.gc();

                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);

                    }
                });


                iv_ad_image.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // FLAG_ACTIVITY_NEW_TASK lets the link start even when context is not an
                        // Activity. The dialog is not dismissed and stays open behind it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });


                // zoomin and zoomout each start the other on iv_corner_ad when they end, so once
                // either runs they alternate without end.
                final Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoomin);
                final Animation animZoomOut = AnimationUtils.loadAnimation(context, R.anim.zoomout);

                final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);


                btn_download.setAnimation(myAnim);
                // The shake starts itself again from onAnimationEnd, so after a first run it keeps
                // repeating on btn_download.
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(myAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animZoomIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_corner_ad.startAnimation(animZoomOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animZoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_corner_ad.startAnimation(animZoomIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                btn_download.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });


                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The dialog is dismissed before the viewer starts. The index comes from
                        // the holder at tap time, so it is RecyclerView.NO_POSITION (-1) if the
                        // row has left the adapter.
                        dialog.dismiss();
                        Intent intent = new Intent(context, FullScreenImageActivity.class);
                        intent.putExtra("to_from", fromTag);
                        context.startActivity(intent);
                        AppConstants.selectedIndex = holder.getAdapterPosition();
                    }
                });

                dialog.show();
            } else {
                // No house ads are available, so the viewer opens directly with the same extra and
                // index.
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("to_from", fromTag);
                context.startActivity(intent);
                AppConstants.selectedIndex = holder.getAdapterPosition();
            }
        } catch (Exception e) {
            // Any failure while picking or building the house ad falls back to opening the viewer,
            // so the tap still reaches it.
            Intent intent = new Intent(context, FullScreenImageActivity.class);
            intent.putExtra("to_from", fromTag);
            context.startActivity(intent);
            AppConstants.selectedIndex = holder.getAdapterPosition();
        }
    }

    @Override
    public int getItemCount() {
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
        return items.size();
    }

    /**
     * Package-visible so AdClickListener can call it. It replaces the shared interstitial only
     * when that ad is not loaded, and it runs again on dismissal.
     */
    final void reloadInterstitial() {

        // The shared ad must be non-null on entry, because it is dereferenced before any check.
        if (!FunnyJokesApplication.getInstance().fbInterstitialAd.isAdLoaded()) {


            // Detaching the listener before destroy keeps the discarded ad's callbacks from
            // reaching this adapter.
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().fbInterstitialAd.destroy();
            FunnyJokesApplication.getInstance().fbInterstitialAd = null;

            // loadFbInterstitial must leave a new non-null ad in fbInterstitialAd, since the next
            // line sets its listener.
            FunnyJokesApplication.getInstance().loadFbInterstitial();
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load is not retried here, as it would fail again at once while
                    // offline, without end; the next screen to resume loads a new ad.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }

    }
}
