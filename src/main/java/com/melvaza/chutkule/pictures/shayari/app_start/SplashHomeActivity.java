/*
 * Runs the app's home screen: a Facebook banner, a three-column grid of other apps read from
 * Firebase path "data_mbcp", and a start image. Tapping the start image tries an AdMob
 * interstitial from the FunnyJokesApplication singleton, then a Facebook interstitial, then a
 * full-screen dialog promoting one random entry of otherAds, and ends on PolicyActivity. Back
 * opens a rate/yes/no dialog, and yes runs the same chain ending on ExitActivity. The Firebase
 * listener fills the static lists that the grid and both promo dialogs read, and the dialog field
 * holds whichever dialog was built last. onCreate sets context before any path that reads it, and
 * onDestroy detaches the listener and destroys the banner.
 */
package com.melvaza.chutkule.pictures.shayari.app_start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvaza.chutkule.pictures.shayari.Activity.ExitActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.PolicyActivity;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.Model.AdsModel;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AdBannerUtil;
import com.melvaza.chutkule.pictures.shayari.adapter.AdsAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends Activity {

    /**
     * Holds every child of the latest snapshot. It is cleared and refilled on each onDataChange,
     * and since it is static it is shared by every instance of this activity.
     */
    public static List<AdsModel> allAds = new ArrayList<>();
    /**
     * The entries of allAds minus this app's own store link; the grid adapter and both promo
     * dialogs read it. It stays empty until the first snapshot arrives, so until then the dialog
     * paths jump straight to the next screen.
     */
    public static List<AdsModel> otherAds = new ArrayList<>();
    private AdView bannerAd;
    /**
     * Kept so onDestroy can detach the same listener; without that, later snapshots would still
     * reach the views of a destroyed activity.
     */
    private ValueEventListener adsListener;
    /**
     * Assigned this in onCreate; the policy paths pass it to Intent, and requestStoragePermission
     * casts it back to Activity.
     */
    private Context context;
    private ImageView startImage;
    /**
     * Reassigned by both promo dialog builders and by showBackDialog. The click handlers read this
     * field when clicked, not the dialog they were attached to.
     */
    Dialog dialog;

    /**
     * Builds the full-screen promo for a random entry of otherAds and leaves to ExitActivity when
     * cancelled. With no entries, or on any exception while building, it opens ExitActivity at
     * once, so the user always moves on. Called when the Facebook interstitial is not shown or
     * fails.
     */
    private void showAdDialogThenExit() {

        try {
            if (otherAds.size() > 0) {
                int min = 0;
                int max = otherAds.size();
                Random r = new Random();
                // With min 0 this is nextInt(size), giving 0 to size-1; for 5 entries, 0 to 4. The
                // size check above keeps the bound from being 0, which nextInt rejects.
                final int index = r.nextInt(max - min) + min;
                // The entry itself is kept for the clicks, since a new snapshot rebuilds the list.
                final AdsModel shownAd = otherAds.get(index);
                {

                    // Theme_Light makes the dialog fill the window, and the transparent background
                    // drawable lets the layout's own background show through.
                    dialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_full_screen_ads);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Not cancelable, so the back key and outside taps do nothing; only btn_cancel
                    // leaves the dialog.
                    dialog.setCancelable(false);

                    final ImageView iv_ad_image = dialog.findViewById(R.id.iv_ad_image);
                    final RelativeLayout fl_ad_image = dialog.findViewById(R.id.fl_ad_image);
                    final ImageView iv_corner_ad = dialog.findViewById(R.id.iv_corner_ad);
                    final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                    final TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
                    LinearLayout sfl_main = dialog.findViewById(R.id.sfl_main);
                    final RelativeLayout rll_ad_image = dialog.findViewById(R.id.rll_ad_image);
                    Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                    final Button btn_download = dialog.findViewById(R.id.btn_download);
                    RelativeLayout relative = dialog.findViewById(R.id.relative);

                    // the zoom animations below are never started, so no icon is looked up
                    final ImageView iv_zoomingIcon = null;

                    // The image area stays invisible, with the progress bar showing, until
                    // callback onSuccess() below reveals it.
                    fl_ad_image.setVisibility(View.INVISIBLE);

                    // index and shownAd are final, so the name, the image and both click targets
                    // refer to the same entry.
                    tv_app_name.setText(otherAds.get(index).name);

                    // The listener removes itself on the first layout pass and does nothing else.
                    // The branch picks removeOnGlobalLayoutListener on API 16 and up and the
                    // deprecated removeGlobalOnLayoutListener below that.
                    rll_ad_image.getViewTreeObserver().addOnGlobalLayoutListener(

                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onGlobalLayout() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)

                                    {
                                        rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    } else {
                                        rll_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                    // Picasso fetches imgurl in the background and calls back on the main thread.
                    // onError does nothing, so after a failed load the progress bar keeps showing
                    // and the image area stays hidden.
                    Picasso.with(SplashHomeActivity.this).load(otherAds.get(index).imgurl).into(iv_ad_image, new Callback() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess() {
                            // The success path requests a garbage collection before revealing the
                            // loaded image.
                            System.gc();
                            fl_ad_image.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            tv_app_name.setVisibility(View.VISIBLE);
                        }
                    });


                    // Opens playurl with ACTION_VIEW. The dialog stays up behind the opened
                    // screen, since only btn_cancel dismisses it.
                    iv_ad_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        }
                    });


                    final Animation zoomIn = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomin);
                    final Animation zoomOut = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomout);
                    final Animation shake = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.shake);

                    // setAnimation starts the shake when the button is next drawn, and
                    // onAnimationEnd below restarts it, so it loops for as long as the dialog is
                    // shown.
                    btn_download.setAnimation(shake);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            btn_download.startAnimation(shake);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    zoomIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            iv_zoomingIcon.startAnimation(zoomOut);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    zoomOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            iv_zoomingIcon.startAnimation(zoomIn);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                    // Same target as tapping the image, so both lead to the one entry chosen
                    // above.
                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        }
                    });
                    // Dismisses, then opens ExitActivity; this activity is not finished and stays
                    // on the back stack.
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));

                        }
                    });

                    dialog.show();
                }
            } else {
                // Reached when no snapshot has arrived yet or every entry was this app's own link.
                startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
            }

        } catch (Exception e) {
            // Any failure while building the dialog still takes the user to ExitActivity, so the
            // back flow cannot stall here.
            startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
        }

    }

    /**
     * Same promo dialog as showAdDialogThenExit, but every way out (cancel, no entries, exception)
     * opens PolicyActivity using context. Called from showInterstitialThenPolicy.
     */
    private void showAdDialogThenPolicy() {

        try {

            if (otherAds.size() > 0) {
                int min = 0;
                int max = otherAds.size();
                Random r = new Random();
                // Index in 0 to size-1, as in the exit variant.
                final int index = r.nextInt(max - min) + min;
                // The entry itself is kept for the clicks, since a new snapshot rebuilds the list.
                final AdsModel shownAd = otherAds.get(index);


                dialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_ads);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);

                final ImageView iv_ad_image = dialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = dialog.findViewById(R.id.fl_ad_image);
                final ImageView iv_corner_ad = dialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
                LinearLayout sfl_main = dialog.findViewById(R.id.sfl_main);
                final RelativeLayout rll_ad_image = dialog.findViewById(R.id.rll_ad_image);
                Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                final Button btn_download = dialog.findViewById(R.id.btn_download);
                RelativeLayout relative = dialog.findViewById(R.id.relative);

                // the zoom animations below are never started, so no icon is looked up
                final ImageView iv_zoomingIcon = null;

                fl_ad_image.setVisibility(View.INVISIBLE);

                tv_app_name.setText(otherAds.get(index).name);

                rll_ad_image.getViewTreeObserver().addOnGlobalLayoutListener(

                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)

                                {
                                    rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                } else {
                                    rll_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });

                Picasso.with(SplashHomeActivity.this).load(otherAds.get(index).imgurl).into(iv_ad_image, new Callback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }
                });


                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                });


                final Animation zoomIn = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomin);
                final Animation zoomOut = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.zoomout);

                final Animation shake = AnimationUtils.loadAnimation(SplashHomeActivity.this, R.anim.shake);
                btn_download.setAnimation(shake);
                shake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(shake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                zoomIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_zoomingIcon.startAnimation(zoomOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_zoomingIcon.startAnimation(zoomIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(shownAd.playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                });
                // Cancel here leads to PolicyActivity rather than ExitActivity.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(context, PolicyActivity.class));

                    }
                });

                dialog.show();
            } else {
                startActivity(new Intent(context, PolicyActivity.class));
            }

        } catch (Exception e) {
            startActivity(new Intent(context, PolicyActivity.class));
        }

    }

    /**
     * Builds the back-press dialog with the default dialog theme. "Rate now" opens the store and
     * leaves the dialog up, "yes" dismisses it and starts the exit ad chain, and "no" only
     * dismisses it.
     */
    private void showBackDialog() {
        dialog = new Dialog(SplashHomeActivity.this);
        dialog.setContentView(R.layout.back_dialoghome);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        Button btn_ratenow = dialog.findViewById(R.id.btn_ratenow);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        FrameLayout fl_adplaceholder = dialog.findViewById(R.id.fl_adplaceholder);
        // The banner is requested into the placeholder before show, so it can fill in while the
        // dialog is visible.
        AdBannerUtil.loadBannerAd(this, fl_adplaceholder);
        dialog.show();

        btn_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is read when clicked, so this dismisses whichever dialog was
                // built last.
                if (dialog.isShowing() && dialog != null) {
                    dialog.dismiss();
                }
                onExitConfirmed();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing() && dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void loadAdsFromFirebase() {
        // A persistent value listener: it fires once with the current data and again after every
        // change under "data_mbcp". Each call rebuilds both lists and sets a fresh adapter.
        adsListener = FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                allAds.clear();
                otherAds.clear();
                for (DataSnapshot ads : dataSnapshot.getChildren()) {

                    // Maps each child onto AdsModel by field name; entries are kept in snapshot
                    // order.
                    AdsModel adsModel = ads.getValue(AdsModel.class);

                    allAds.add(adsModel);
                }
                // Skip the entry that points to this app itself
                for (int i=0; i<allAds.size(); i++) {
                    // Exact string match against the https store URL built from the package name.
                    // An entry for this app written with another scheme or extra query parameters
                    // does not match and stays in otherAds.
                    if (! allAds.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        otherAds.add(allAds.get(i));
                    }
                }
                RecyclerView rvAds = findViewById(R.id.list_ads_app);
                // Three columns. The layout manager and adapter are replaced on every snapshot, so
                // the grid always shows the list just rebuilt.
                rvAds.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                rvAds.setAdapter(new AdsAdapter(getApplicationContext(), otherAds));

                LinearLayout loutad = findViewById(R.id.loutad);
                ProgressBar progressBar = findViewById(R.id.progressBar);

                // The spinner is swapped for the ad area only once data arrives. onCancelled only
                // logs, so after a read failure the spinner stays.
                progressBar.setVisibility(View.GONE);
                loutad.setVisibility(View.VISIBLE);


            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("MMM", "Failed to read value.", error.toException());
            }

        });
    }

    /**
     * If showAdMobInterstitial() returns false, control falls back to the Facebook interstitial
     * path. Otherwise PolicyActivity opens only from callback onAdClosed() of the listener set here.
     */
    private void showStartAd() {

        // A true result means the AdMob ad is being shown, and navigation waits for its close
        // callback.
        if (FunnyJokesApplication.getInstance().showAdMobInterstitial() == false) {

            showInterstitialThenPolicy();

        } else {

            // The listener is attached after the show call returned true, and it is the only path
            // from here to PolicyActivity.
            FunnyJokesApplication.getInstance().adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Detaching, then nulling the ad and its request before loadAdMobAd, stops the
                    // closed ad's listener from firing again and leaves loadAdMobAd to build a new
                    // one.
                    FunnyJokesApplication.getInstance().adMobInterstitial.setAdListener(null);
                    FunnyJokesApplication.getInstance().adMobInterstitial = null;
                    FunnyJokesApplication.getInstance().adRequest = null;

                    // Load the next admob advertisement
                    FunnyJokesApplication.getInstance().loadAdMobAd();

                    startActivity(new Intent(context, PolicyActivity.class));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load only reaches super, so no screen opens from this callback.
                    super.onAdFailedToLoad(i);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });
        }

    }


    /**
     * Shows the Facebook interstitial if showFbInterstitial() returns true and opens
     * PolicyActivity after it is dismissed. If it returns false, or the ad reports an error, the
     * promo dialog is shown instead, which itself ends on PolicyActivity.
     */
    private void showInterstitialThenPolicy() {

        if (FunnyJokesApplication.getInstance().showFbInterstitial()) {

            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();
                    // Reloading first leaves a fresh ad in the singleton before the next screen
                    // needs one.
                    startActivity(new Intent(context, PolicyActivity.class));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    showAdDialogThenPolicy();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            showAdDialogThenPolicy();
        }
    }

    /**
     * Mirror of showInterstitialThenPolicy for the back flow: dismissal opens ExitActivity, and an
     * error or an unshown ad falls back to showAdDialogThenExit.
     */
    private void showInterstitialThenExit() {

        if (FunnyJokesApplication.getInstance().showFbInterstitial()) {

            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    // Reload Facebook interstitial ad for next time
                    reloadInterstitialAd();
                    startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    showAdDialogThenExit();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            showAdDialogThenExit();
        }
    }

    private void openPlayStore() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Acts only when the singleton's Facebook ad is not loaded, as after it has been shown. It
     * detaches the listener, destroys the old ad, nulls the field, lets loadFbInterstitial
     * recreate it, and attaches a listener that reloads again on the next dismissal. If an ad is
     * still loaded, nothing changes.
     */
    private void reloadInterstitialAd() {
        if (! FunnyJokesApplication.getInstance().fbInterstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().fbInterstitialAd.destroy();
            FunnyJokesApplication.getInstance().fbInterstitialAd = null;
            // The setAdListener call below needs loadFbInterstitial to have assigned a new
            // fbInterstitialAd; a null field there would throw.
            FunnyJokesApplication.getInstance().loadFbInterstitial();
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load is not retried here, as it would fail again at once while
                    // offline, without end; the next screen to resume loads a new ad.
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback

                }
            });
        }
    }

    /**
     * Reached only from the back dialog's yes button, after that dialog is dismissed.
     */
    private void onExitConfirmed() {
        // onbackpressed show fb interstitial ads....

        showInterstitialThenExit();
    }

    private void requestStoragePermission() {

        // Dexter asks for the one write-storage permission. The result callback is empty, so
        // granted and denied lead to the same flow. When a rationale is due, the request continues
        // at once without any explanation shown.
        Dexter.withActivity((Activity) context)
                .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Called from onCreate after setContentView; earlier, findViewById would return null.
     */
    public void initViews() {

        startImage = findViewById(R.id.start);

    }

    /**
     * super is not called, so back never closes this screen directly; leaving goes through the
     * dialog and the exit ad chain.
     */
    @Override
    public void onBackPressed() {

        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the first layout already hides the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        // Assigned before the calls below, which read context (requestStoragePermission casts it
        // to Activity).
        context = this;

        //Initialize all views
        initViews();

        //Download all ads info from firebase database
        loadAdsFromFirebase();

        // Request storage permission to make runtime ...
        requestStoragePermission();

        // Load Facebook banner ad...
        bannerAd = new AdView(SplashHomeActivity.this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // The banner is added to banner_container first, then loadAd starts the fetch; onDestroy
        // releases it.
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Show an ad on start, then open the policy screen
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartAd();
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Guarded because bannerAd is set only in onCreate.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (adsListener != null) {
            // The listener is removed from the same "data_mbcp" reference it was added to, which
            // stops further onDataChange calls into this destroyed activity.
            FirebaseDatabase.getInstance().getReference("data_mbcp").removeEventListener(adsListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Load an admob advertisement if none is loaded
        if (FunnyJokesApplication.getInstance().isAdMobLoaded() == false) {
            FunnyJokesApplication.getInstance().loadAdMobAd();
        }
    }
}
