package com.melvaza.chutkule.pictures.shayari.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import c.a.a.h_2;
import c.a.a.j;
import c.a.a.o.o.i;
import c.a.a.o.o.p;
import c.a.a.s.e_2;

import com.melvaza.chutkule.pictures.shayari.R;

import java.util.ArrayList;

/**
 * Pager over image URLs. Every page is a fresh view, and no pager state is saved.
 */
public class SlidingImageAdapter extends androidx.viewpager.widget.a_2 {
    /**
     * Static and reassigned on every page creation, so it refers to the bar of the most recently
     * created page.
     */
    public static ProgressBar loadingBar;
    ArrayList<String> images;
    Context context;

    private boolean pending2Refresh = false;
    LayoutInflater inflater;
    ImageView leftArrow,rightArrow;

    public SlidingImageAdapter(ArrayList<String> sliderData, Context context, ImageView left, ImageView right) {
        // Request options are built here but never applied to a request
        new e_2()
                .b()
                .a(R.drawable.progress_animation)
                .a(i.a)
                .a(h_2.HIGH)
                .c()
                .d();
        this.images = sliderData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        leftArrow = left;
        rightArrow = right;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.sliding_images_layout, container, false);
        final ImageView image = view.findViewById(R.id.image);
        loadingBar = view.findViewById(R.id.progress);
        j<Drawable> requestBuilder = c.a.a.c_2.e(context).a(images.get(position));

        requestBuilder.b(new c.a.a.s.d_2<Drawable>() {
            @Override
            public boolean a(Drawable resource, Object model, c.a.a.s.i.h_2<Drawable> target, c.a.a.o.a_2 dataSource, boolean isFirstResource) {
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
                image.setImageDrawable(resource);
                // The arrows become clickable only after an image loads; nothing here makes them
                // unclickable again.
                leftArrow.setClickable(true);
                rightArrow.setClickable(true);
                return false;
            }

            @Override
            public boolean a(p e, Object model, c.a.a.s.i.h_2<Drawable> target, boolean isFirstResource) {

                return false;
            }
        });

        // Now we are using request builder to load image using glide
        requestBuilder.a(image);

        // The returned view is itself the page key, which a(View, Object) compares with equals.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removes the same view that page creation returned as the key.
        container.removeView((View) object);

    }


    // -2: no fixed position, so pages are recreated on refresh
    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public int a() {
        if (pending2Refresh) {
            pending2Refresh = false;
            b();
        }
        return images.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {

    }

    /**
     * Nothing is saved, and the restore method ignores its input, so pages are always rebuilt from
     * images.
     */
    @Override
    public Parcelable c() {
        return null;
    }
}
