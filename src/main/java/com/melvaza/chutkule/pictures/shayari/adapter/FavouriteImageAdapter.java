/*
 * Shows the saved favourite images in a RecyclerView grid and routes each tap and long press. Each
 * row loads the string stored at its index in AppConstants.favoriteNames through Glide, and its
 * spinner is hidden once the image is ready. A tap may first show the application's shared
 * interstitial. FullScreenImageActivity then opens after that ad closes or errors, or at once when
 * no ad is shown, and reloadInterstitial replaces a used-up ad. A long press starts the delete
 * flow in DeleteLongClickListener and DeleteConfirmListener, which reach into the package-visible
 * fields favourites, context and countListener.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.melvaza.chutkule.pictures.shayari.Activity.FullScreenImageActivity;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.Util.AppPreferences;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;
import com.melvaza.chutkule.pictures.shayari.listener.ImageCountListener;

import java.util.ArrayList;

public class FavouriteImageAdapter extends RecyclerView.Adapter<FavouriteImageAdapter.ImageViewHolder> {
    /**
     * Database handle that DeleteConfirmListener uses to delete entries. It is assigned in the
     * ImageViewHolder constructor, so it stays null until the first holder is created.
     */
    DatabaseHelper favourites;
    /**
     * Supplies the item count, but rows read AppConstants.favoriteNames at the same index, so that
     * list must hold at least as many entries.
     */
    ArrayList<String> images;
    Context context;
    private boolean pendingRefresh = false;
    /**
     * Told the new favourites count after each delete. DeleteConfirmListener calls it without a
     * null check, so it must be set before any delete.
     */
    public ImageCountListener countListener;

    public FavouriteImageAdapter(ArrayList<String> data, Context context) {
        this.images = data;
        this.context = context;
    }


    /**
     * Replaces the shared interstitial only when the current one is not loaded; a loaded ad is
     * left alone. The listener set here calls this method again on dismissal, so a new ad is
     * requested each time the current one is used up.
     */
    private void reloadInterstitial() {

        // The shared ad must be non-null on entry, because it is dereferenced before anything
        // else.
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

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_images, null);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Log.e("MMM", "" + AppConstants.favoriteNames.get(position));
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(AppConstants.favoriteNames.get(position));

        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // Only success hides the spinner; after a failure it stays visible. Returning
                // false in both cases lets Glide still update the ImageView itself.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });

        // Now we are using request builder to load image using glide
        requestBuilder.into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // showFbInterstitial reports whether the shared ad was shown. When it was, the
                // viewer opens only from the listener set below, once the ad closes or errors.
                if (FunnyJokesApplication.getInstance().showFbInterstitial()) {
                    FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // The used ad is replaced before the viewer opens. position is the
                            // bind-time index captured by this closure, not a tap-time lookup.
                            reloadInterstitial();
                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            // Unlike the ImageAdapter route, the favourites viewer also receives
                            // the whole name list as the ImageList extra, where the ArrayList goes
                            // in as a Serializable.
                            intent.putExtra("to_from", "favourite");
                            intent.putExtra("ImageList", AppConstants.favoriteNames);
                            context.startActivity(intent);
                            AppConstants.selectedIndex = position;
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // An error opens the viewer directly, skipping the house-ad dialog
                            // that the ImageAdapter route falls back to.
                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            intent.putExtra("to_from", "favourite");
                            intent.putExtra("ImageList", AppConstants.favoriteNames);
                            context.startActivity(intent);
                            AppConstants.selectedIndex = position;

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
                    });
                } else {
                    // With no interstitial shown, the viewer opens at once with the same extras
                    // and bind-time index.
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("to_from", "favourite");
                    intent.putExtra("ImageList", AppConstants.favoriteNames);
                    context.startActivity(intent);
                    AppConstants.selectedIndex = position;
                }
            }
        });
        // The long-press listener keeps this bind-time position, which DeleteConfirmListener later
        // uses as the index to delete.
        holder.image.setOnLongClickListener(new DeleteLongClickListener(FavouriteImageAdapter.this,position));
    }

    public void setCountListener(ImageCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public int getItemCount() {
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
        return images.size();
    }

    // View Holder class
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar progressBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_data);

            progressBar = itemView.findViewById(R.id.pb_show);
            // Each new holder writes a fresh DatabaseHelper into the adapter-wide favourites
            // field, so deletes use the one made by the most recently created holder.
            favourites = new DatabaseHelper(context);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Height is the stored screenWidthKey value divided by 1.75 and truncated, e.g. 1000
            // gives 571; the width is left to the layout.
            params.height = (int) (AppPreferences.getIntPref(context, AppPreferences.screenWidthKey) / 1.75);

        }
    }

}
