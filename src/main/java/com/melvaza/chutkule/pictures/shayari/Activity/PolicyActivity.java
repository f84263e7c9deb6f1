/*
 * Shows a full-screen start page with four buttons, a banner ad and a native ad, and sends the
 * back key through the application's shared interstitial ad. onCreate builds the layout, starts
 * the banner load, wires the buttons to open the main menu, a policy page, the store listing or a
 * share chooser, and then requests the native ad. That ad's load callback inflates it into the
 * page through showNativeAd. On back, the activity finishes at once if no interstitial was shown;
 * otherwise it waits for the interstitial to be dismissed or to fail. onDestroy releases the
 * banner and the native ad.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.R;

import java.util.ArrayList;
import java.util.List;

public class PolicyActivity extends AppCompatActivity {


    Button startButton;
    Button policyButton;
    Button rateButton;
    Button shareButton;
    /**
     * Banner created in onCreate and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * The native ad most recently requested; onAdLoaded checks against it so that callbacks for
     * any other ad object are ignored, and onDestroy releases it.
     */
    private NativeAd nativeAd;
    /**
     * Assigned only inside showNativeAd: the container found in the activity layout and the row
     * inflated into it.
     */
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;

    /**
     * Inflates the native ad row into the container, fills its text from the loaded ad, and
     * registers the row so the SDK can track impressions and clicks on it.
     */
    private void showNativeAd(NativeAd fb_nativeAd) {
        // Detaches the ad from any views it was registered with before, because it is registered
        // again at the end of this method.
        fb_nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(PolicyActivity.this);
        // With attachToRoot set to false, the container's layout params apply to the row but the
        // row is not attached; the next line adds it explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        // The options container is looked up on the activity, not on the inflated row, and it is
        // cleared first so it holds a single options view at index 0.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(PolicyActivity.this, fb_nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(fb_nativeAd.getAdvertiserName());
        nativeAdBody.setText(fb_nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fb_nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(fb_nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fb_nativeAd.getAdCallToAction());
        sponsoredLabel.setText(fb_nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed to the registration below as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        fb_nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    /**
     * Acts only when the shared interstitial is not loaded. It drops that ad, has the application
     * load a fresh one, and listens so that dismissal runs this again.
     * fbInterstitialAd must be non-null on entry and after loadFbInterstitial.
     */
    private void reloadInterstitialAd() {

        if (!FunnyJokesApplication.getInstance().fbInterstitialAd.isAdLoaded()) {

            // The old listener is detached before destroy so that it does not stay attached to the
            // discarded ad.
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().fbInterstitialAd.destroy();
            FunnyJokesApplication.getInstance().fbInterstitialAd = null;
            FunnyJokesApplication.getInstance().loadFbInterstitial();

            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Re-entering checks isAdLoaded again, so after a dismissal a new ad is
                    // requested only when the shown one no longer reports itself loaded.
                    reloadInterstitialAd();
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // A failed load is not retried here, as it would fail again at once while
                    // offline, without end; the next screen to resume loads a new ad.
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }


            });
        }

    }


    /**
     * Creates a native ad for the unit id in resources and starts an asynchronous load; the UI is
     * built only when onAdLoaded reports this same object.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (nativeAd == null || nativeAd != ad) {
                    // Skips inflation for a callback whose ad is not the one currently held in the
                    // field.
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * super.onBackPressed is never called. The activity leaves only through finish, either right
     * away or from the interstitial callbacks below.
     */
    @Override
    public void onBackPressed() {

        // The return value tells whether an ad was actually shown; when it is false no callback
        // will arrive, so the else branch finishes directly.
        boolean fbInterstitialShown=FunnyJokesApplication.getInstance().showFbInterstitial();

        if (fbInterstitialShown) {
            // Set after showing, this listener replaces any one that reloadInterstitialAd
            // attached, so this screen closes only once the ad goes away.
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");


                }

                // Dismiss Ad Callback
                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Replacing the dismissed ad before finishing leaves a new one loading for the
                    // next screen; reloadInterstitialAd also sets its own listener on that new ad.
                    reloadInterstitialAd();
                    PolicyActivity.this.finish();


                }

                // Failed Ad Callback
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Without this, a failure after the ad was shown would leave the back press
                    // with no effect.
                    PolicyActivity.this.finish();
                }

                // Ad Loaded Callback
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");

                }

                // Ad Clicked Callback
                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "--> onAdClicked");

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");

                }
            });

        } else {
            this.finish();
        }
    }
        /**
         * Builds the page in order: window flags, content view, banner, button wiring, and the
         * native ad last.
         */
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_policy);

        // Uses the fixed 50dp banner height; the view is added to banner_container before its
        // asynchronous load starts.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();



        startButton = findViewById(R.id.start);
        policyButton = findViewById(R.id.policy);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens on top without finishing this screen, so pressing back in the
                // menu returns here.
                startActivity(new Intent(PolicyActivity.this, MainMenuActivity.class));

            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no installed app can view web links, an ActivityNotFoundException is
                    // thrown and is turned into a toast, so the app does not crash.
                    Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apppolicy.example/policy.html"));
                    startActivity(policyIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PolicyActivity.this, "No application can handle this request."
                        + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's market scheme first; if no app handles it, the same
                    // listing is opened through a web URL.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateIntent);

                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateIntent);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Add data to the intent, the receiving app will decide what to do with it.
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String link = "Download this amazing " + getString(R.string.app_name) + " from Playstore, Please search in playstore or click below to download.\n\n";
                    // The subject carries the app name, and the body carries a fixed message
                    // followed by the store listing for the package written here.
                    share.putExtra(Intent.EXTRA_TEXT, link + "https://play.google.com/store/apps/details?id=" + "com.melvaza.chutkule.pictures.shayari" + "\n\n");

                    // The chooser shows the app picker every time instead of going straight to a
                    // saved default handler.
                    startActivity(Intent.createChooser(share, "choose one"));
                }
                catch(Exception e){
                }
            }
        });


        // Requested after setContentView, because showNativeAd looks up its containers in this
        // layout.
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ads are destroyed after super so the SDK releases what they hold; the null checks
        // cover fields that were never assigned.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

}
