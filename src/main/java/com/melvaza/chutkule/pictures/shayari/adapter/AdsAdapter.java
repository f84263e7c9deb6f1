/*
 * Feeds a RecyclerView with ad rows built from AdsModel items: each row shows the item's name,
 * loads its image URL with Picasso, and opens its play URL through an ACTION_VIEW intent when the
 * image is tapped. The square image size lives in the static imageWidth, which all rows and all
 * adapter instances share. While it is zero, a bound row waits for a global layout pass, measures
 * its container, stores that width and then sizes itself. Later binds size straight from the
 * stored value.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.melvaza.chutkule.pictures.shayari.Model.AdsModel;
import com.melvaza.chutkule.pictures.shayari.R;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

    /**
     * Zero means the width has not been measured yet, and onBindViewHolder tests for exactly that;
     * once set, no code here changes it again.
     */
    public static int imageWidth;
    List<AdsModel> ads = new ArrayList<>();
    Context context;



    public class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        RelativeLayout adImageFrame;
        RelativeLayout adContainer;
        ImageView cornerImage;
        ProgressBar loadingBar;
        TextView appNameText;

        public AdViewHolder(View view) {
            super(view);
            this.adImage = view.findViewById(R.id.iv_ad_image);
            this.adImageFrame = view.findViewById(R.id.fl_ad_image);
            this.cornerImage = view.findViewById(R.id.iv_corner_ad);
            this.loadingBar = view.findViewById(R.id.progressBar);
            this.appNameText = view.findViewById(R.id.tv_app_name);
            LinearLayout container = view.findViewById(R.id.sfl_main);
            this.adContainer = view.findViewById(R.id.rll_ad_image);
        }
    }

    public AdsAdapter(Context context, List<AdsModel> list) {
        this.context = context;
        // The adapter keeps the caller's list reference rather than a copy, so getItemCount and
        // the click handlers see that list's current contents.
        this.ads = list;
    }

    /* Sizes the ad image frame to a square and the corner badge relative to it. */
    private void setImageSize(final AdViewHolder adViewHolder) {
        ViewGroup.LayoutParams layoutParams = adViewHolder.adImageFrame.getLayoutParams();
        layoutParams.height = imageWidth;
        adViewHolder.adImageFrame.getLayoutParams().width = imageWidth;
        // For imageWidth 360 the badge is 360/3.6 = 100 wide and (int)(100 * 90/87) = (int)103.45
        // = 103 tall; with imageWidth still 0 every size here becomes 0.
        adViewHolder.cornerImage.getLayoutParams().height = (int) (imageWidth / 3.6d * 90.0d / 87.0d);
        adViewHolder.cornerImage.getLayoutParams().width = (int) (imageWidth / 3.6d);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.splash_row_ad_data, viewGroup, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder adViewHolder, final int position) {
        // The listeners below capture this holder and position, so the holder is kept out of
        // reuse and they cannot act on a row rebound elsewhere.
        adViewHolder.setIsRecyclable(false);
        // The frame keeps its space but stays hidden until callback onSuccess shows it.
        adViewHolder.adImageFrame.setVisibility(View.INVISIBLE);
        adViewHolder.appNameText.setText(this.ads.get(position).getName());
        // Every row bound before the first layout pass registers its own listener, and each one
        // overwrites imageWidth with its own container's measured width.
        if (imageWidth == 0) {
            adViewHolder.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run only once; the removal method was
                    // renamed at API 16, so older devices use the earlier name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        adViewHolder.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        adViewHolder.adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The measured width is only valid once layout has run, which is why it is
                    // read inside the listener rather than during the bind.
                    AdsAdapter.imageWidth = adViewHolder.adContainer.getMeasuredWidth();
                    AdsAdapter.this.setImageSize(adViewHolder);
                }
            });
        } else {
            setImageSize(adViewHolder);
        }
        // On error nothing changes, so the frame stays hidden and the loading bar keeps showing
        // for that row.
        Picasso.with(this.context).load(this.ads.get(position).getImgurl()).into(adViewHolder.adImage, new Callback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                System.gc();
                adViewHolder.adImageFrame.setVisibility(View.VISIBLE);
                adViewHolder.loadingBar.setVisibility(View.INVISIBLE);
                adViewHolder.appNameText.setVisibility(View.VISIBLE);
            }
        });
        adViewHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
                AdsAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdsAdapter.this.ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return this.ads.size();
    }
}
