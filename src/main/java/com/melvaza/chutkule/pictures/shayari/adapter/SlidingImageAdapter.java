/*
 * Pages through a list of image strings in a ViewPager, inflating one page per position and
 * loading it with Glide. Each page shows its spinner until the image is ready, then makes the left
 * and right arrow views clickable. The page view itself serves as the key object, and pages are
 * removed from the container when the pager drops them. No adapter state is saved or restored.
 */
package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.melvaza.chutkule.pictures.shayari.R;

import java.util.ArrayList;

public class SlidingImageAdapter extends androidx.viewpager.widget.PagerAdapter {
    /**
     * Static and overwritten by every instantiateItem, so it holds the spinner of the page created
     * last. The pager can create that page ahead of the one on screen.
     */
    public static ProgressBar loadingBar;
    ArrayList<String> images;
    Context context;

    private boolean pendingRefresh = false;
    LayoutInflater inflater;
    ImageView leftArrow,rightArrow;

    public SlidingImageAdapter(ArrayList<String> sliderData, Context context, ImageView left, ImageView right) {
        this.images = sliderData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        leftArrow = left;
        rightArrow = right;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.sliding_images_layout, container, false);
        final ImageView image = view.findViewById(R.id.image);
        final ProgressBar pageLoadingBar = view.findViewById(R.id.progress);
        loadingBar = pageLoadingBar;
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(images.get(position));

        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The drawable is set here, and returning false means Glide's target sets it as
                // well. The arrows are enabled by whichever page finishes loading first.
                if (pageLoadingBar.getVisibility() == View.VISIBLE) {
                    pageLoadingBar.setVisibility(View.GONE);
                }
                image.setImageDrawable(resource);
                leftArrow.setClickable(true);
                rightArrow.setClickable(true);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // After a failure the spinner stays visible and this page does not enable the
                // arrows.
                return false;
            }
        });

        // Now we are using request builder to load image using glide
        requestBuilder.into(image);

        // The returned view is itself the page key, which isViewFromObject compares with equals.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);

    }


    // No fixed position, so pages are recreated on refresh
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyDataSetChanged();
        }
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept, and restoreState above ignores whatever it is passed.
        return null;
    }
}
