/*
 * Holds process-wide setup and ad state for the app, reached by other classes through getInstance.
 * onCreate sets up crash reporting and the Universal Image Loader disk cache, stores the instance,
 * starts the Audience Network SDK and loads its first interstitial, then listens to Firebase for
 * ad unit ids. The AdMob interstitial is built only after ids arrive. Until then, its check and
 * show methods hit a null field, catch the exception and return false. The Audience Network
 * interstitial refills itself after each dismissal.
 */
package com.melvaza.chutkule.pictures.shayari;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.e_2;
import com.facebook.y;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melvaza.chutkule.pictures.shayari.Util.admobID;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import androidx.multidex.MultiDex;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class FunnyJokesApplication extends Application {
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static FunnyJokesApplication instance;
    public InterstitialAd fbInterstitialAd;
    public e_2 fbAdsManager = new e_2();
    public y adsManager = new y();

    /**
     * These static ids are filled only by fetchAdIds and stay null until the first snapshot
     * matching this package arrives.
     */
    public static String appId;
    public static String bannerId;
    public static String nativeId;
    public static String interstitialId;

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public AdRequest adRequest;
    /**
     * Emptied and refilled on every snapshot, so it mirrors the current children of the admob
     * node.
     */
    public static List<admobID> admobIds = new ArrayList<>();

    // Reads the ad unit ids for this package from the "admob" node and then loads the AdMob interstitial
    private void fetchAdIds() {
        // A value listener fires once for the current data and again on each later change. Every
        // change re-initialises MobileAds and builds a new AdMob interstitial.
        FirebaseDatabase.getInstance().getReference("admob").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                admobIds.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    admobID entry = postSnapshot.getValue(admobID.class);
                    admobIds.add(entry);
                }
                // The loop does not stop at a match. With two entries for this package, the ids of
                // the later entry overwrite the earlier ones.
                for (int i=0;i<admobIds.size();i++){
                    if (getPackageName().equals(admobIds.get(i).pkg)){
                        appId = admobIds.get(i).appid;
                        bannerId = admobIds.get(i).banner;
                        interstitialId = admobIds.get(i).interstitial;
                        nativeId = admobIds.get(i).nativeid;
                    }
                }

                Log.e("MMMM", "onDataChange: "+interstitialId );
                // If no entry matched, appId and interstitialId are still null here, and
                // loadAdMobAd's failure is only printed.
                MobileAds.initialize(getApplicationContext(), appId);
                loadAdMobAd();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("MMM", "Failed to read value.", databaseError.toException());
            }
        });
    }

    public static FunnyJokesApplication getInstance() {
        return instance;
    }

    /**
     * Each call replaces adMobInterstitial with a fresh instance. If anything throws, the field
     * may hold an ad that never loads, and isAdMobLoaded then reports false.
     */
    public void loadAdMobAd() {
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(interstitialId);
            AdRequest.Builder builder = new AdRequest.Builder();
            // Devices added with addTestDevice are served test ads by AdMob instead of live ones.
            builder.addTestDevice("E1E6042E63F25E8F101DED11D99EA38F");
            builder.addTestDevice("4121DD0F68CBA386B103F0485C64A9FD");
            builder.addTestDevice("649B021F03A5AC5E0592CB9CE3FC756C");
            builder.addTestDevice("516A20CE956B54E84DA83D660E86288D");
            builder.addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5");
            builder.addTestDevice("5E8F1EC98AB925BB221FB403D5216F0D");
            builder.addTestDevice("41750D81E09D6AE2307664EDEC5C6270");
            builder.addTestDevice("A7B194A0A9EE9CEFA593008EB194C17A");
            builder.addTestDevice("78FE7093822FDE5803DD726C6C67C666");
            builder.addTestDevice("2904E30015DAF10BA2139A47EEB4318E");
            builder.addTestDevice("3C4D44D7A86D0B49C93CD025B9B2D55E");
            builder.addTestDevice("BE1C9A2B10AA26E075067285EB39DB08");
            builder.addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA");
            builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");
            builder.addTestDevice("E59C0EEB049C93DDF730EE09D55884CE");
            builder.addTestDevice("39D311341BF8A3EB1198A5444CD4FEFB");
            builder.addTestDevice("AC0333365FCA947B46574B0841E657B4");
            builder.addTestDevice("86515E84124EDA9209C12BEC0D4DB7D9");
            builder.addTestDevice("23429232F969254D4E7B4D6CDAC702DA");
            builder.addTestDevice("517048997101BE4535828AC2360582C2");
            builder.addTestDevice("8BCC8E68F6BCD65C6C3738F58656B61F");
            builder.addTestDevice("BC7D60CB1158E7465600A03FB5BEDB64");
            builder.addTestDevice("F74274FD94C1BE129F912CDC963C4274");
            builder.addTestDevice("CE77E71ED3EF044D93E0FD7F1E833EC1");
            builder.addTestDevice("BB53AC80483FBD770CC0FD4CC987B2BA");
            builder.addTestDevice("DD61AA840055C26A294C13F630FB5AED");
            builder.addTestDevice("2B91276EA9BA4E67B49592625327E0DE");
            builder.addTestDevice("E1E6042E63F25E8F101DED11D99EA38F");
            builder.addTestDevice("955D12638FE61303D04E0421BADCD1C6");
            builder.addTestDevice("56AAE712AD33EBFD760ACF7A596C3F34");

            adRequest = builder.build();
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files are available when onCreate sets
        // up the SDKs.
        MultiDex.install(this);
    }
    /**
     * Each call creates a fresh Audience Network interstitial, destroying the one it replaces.
     * Callers use this to refill after a show.
     */
    public void loadFbInterstitial() {
        try {
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_inter_placement));
            fbInterstitialAd.loadAd();
            // The listener is attached after loadAd is called. On dismissal it calls
            // loadFbInterstitial again, which destroys the shown ad and starts a new load. onError
            // only logs, so a failed load stays empty until a caller such as
            // FavouriteImageActivity.onResume asks again.
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDismissed");
                    loadFbInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("TAG", "onError --> " + adError.getErrorMessage());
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public e_2 getFbAdsManager() {
        return fbAdsManager;
    }

    public y getAdsManager() {
        return adsManager;
    }

    /**
     * Reading isLoaded on a null field throws; the empty catch turns that into false.
     */
    public boolean isAdMobLoaded() {
        try {
            return adMobInterstitial.isLoaded() && adMobInterstitial != null;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isFbInterstitialLoaded() {
        try {
            return fbInterstitialAd.isAdLoaded() && fbInterstitialAd != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true only when an ad was loaded and show was called. No reload follows here, so
     * callers must call loadAdMobAd to get another ad.
     */
    public boolean showAdMobInterstitial() {
        try {
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An unloaded or null ad returns false without logging.
     */
    public boolean showFbInterstitial() {
        try {
            if (fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new com.crashlytics.android.Crashlytics());
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Disk-cached images are limited to 480 by 800 with no processor. The cache is capped at
        // 100 MB and 100 files, whichever limit is reached first.
        config.diskCacheExtraOptions(480, 800, null);
        config.diskCacheSize(100 * 1024 * 1024);
        config.diskCacheFileCount(100);
        ImageLoaderConfiguration conf = config.build();
        ImageLoader.getInstance().init(conf);
        // Replaces the VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Set before the ad calls below, so any code that reaches getInstance after this point
        // gets a non-null application.
        instance = this;
        AudienceNetworkAds.initialize(this);
        loadFbInterstitial();
        // Called last; the Firebase read is asynchronous, so onCreate returns before any AdMob id
        // is known.
        fetchAdIds();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases both manager objects when the process is terminated through this callback.
        getAdsManager().a();
        getFbAdsManager().a();
    }
}
