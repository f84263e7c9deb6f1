/*
 * Shows the images of one server category in a two-column grid, with a banner ad, an interstitial
 * on leaving and a repeating connectivity check. onCreate reads the category id, title and a
 * to_from tag from the launching intent, empties the shared static AppConstants.imageList and
 * calls loadData. Its Retrofit callback fills that list, stores the response in AppConstants and
 * then lets setupRecyclerView hand the list and tag to an ImageAdapter. A Handler chain reruns the
 * network check every 2000 ms while the screen is in front, and both back routes end in
 * showInterstitialAd, which decides when finish runs.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.Model.ImageResponse;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.Util.GridSpacingDecoration;
import com.melvaza.chutkule.pictures.shayari.adapter.ImageAdapter;
import com.melvaza.chutkule.pictures.shayari.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageAllActivity extends AppCompatActivity implements View.OnClickListener {


    private static String TAG = ImageAllActivity.class.getSimpleName();
    ImageView backButton, moreButton;
    TextView titleView;
    RecyclerView recyclerView;
    /**
     * Filled from the intent extras in onCreate; toFrom goes on to ImageAdapter, and name becomes
     * the title bar text only once data has arrived.
     */
    String id, toFrom = "", name = "";
    ProgressDialog progressDialog;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * posted checks run on the UI thread, where dialogs may be shown.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by a fresh instance on every scheduleInternetCheck call; onResume runs it directly,
     * so onCreate must have assigned it first.
     */
    Runnable internetCheckRunnable;
    /**
     * Created by the first offline check and kept afterwards, so later offline checks find it
     * non-null and only log.
     */
    AlertDialog internetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_all);

        // The banner setup is wrapped so that any failure while building or loading the ad is
        // printed and the screen still goes on to load its images.
        try {
            RelativeLayout adContainer = findViewById(R.id.adMobView);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(FunnyJokesApplication.bannerId);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three extras must be present, since getExtras() is used with no null check;
        // MainMenuActivity always puts "id", "to_from" and "name".
        toFrom = getIntent().getExtras().getString("to_from");
        name = getIntent().getExtras().getString("name");
        id = getIntent().getExtras().getString("id");
        Log.e(TAG, "onCreate: " + name);
        Log.e(TAG, "onCreate: " + id);

        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.list_data);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The list is static and shared, so it is emptied here; otherwise the addAll in onResponse
        // would append this category's items after those of the category opened before.
        if (!AppConstants.imageList.isEmpty()) {
            AppConstants.imageList.clear();
        }

        // The request starts before the first connectivity check, which onResume runs at once.
        loadData(id, name);

        //run internet connection check..
        scheduleInternetCheck();
    }



    /**
     * categoryId selects the category on the server, and title is shown in the title bar only after
     * a successful response. The progress dialog is not cancelable, so the user waits until a
     * callback dismisses it.
     */
    private void loadData(String categoryId, String title) {
        progressDialog = new ProgressDialog(ImageAllActivity.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // enqueue sends the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the views and dialogs can be touched in them.
        ApiClient.getService().getCategoryImages(categoryId).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                // A non-2xx response skips the list, title and grid but still reaches the dismiss
                // below, leaving an empty screen with no title.
                if (response.isSuccessful()) {
                    AppConstants.imageResponse = response.body();
                    // Items are appended to the emptied shared list, which setupRecyclerView then
                    // hands to the adapter.
                    AppConstants.imageList.addAll(response.body().getItems());
                    Log.e("SIZE", "onResponse: " + AppConstants.imageList.size());
                    titleView.setText(title);
                    setupRecyclerView();
                }
                // Runs for both a successful and an unsuccessful HTTP response, so the
                // non-cancelable progress dialog always closes once the server answers.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Failures are told apart only by the throwable's text. A timeout, whichever of
                // its texts the client gives, gets a "Time Out" dialog and a handshake or connect
                // failure gets a "Server Error" dialog, and both close the screen from their
                // button. Any other failure just dismisses the progress dialog.
                if (t.toString().contains("connect timed out") || t.toString().contains("Read timed out") || t.toString().contains("timeout")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ImageAllActivity.this).create();
                    alertDialog.setTitle("Time Out");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Connect timed out. Please try again later.");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                } else if (t.toString().contains("Handshake failed") || t.toString().contains("Failed to connect to printphoto")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ImageAllActivity.this).create();
                    alertDialog.setTitle("Server Error");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Server under maintenance!!! Try after sometime");
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancle", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }


    /**
     * Runs once per successful load; each call adds a further item decoration on top of any
     * already on the RecyclerView.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        Log.e("RRRR", "addData: " + AppConstants.imageList.size());
        // spanCount must equal the 2 columns given to the GridLayoutManager above, so the
        // decoration spaces the same columns the layout draws.
        int spanCount = 2;
        int spacing = 8;
        boolean includeEdge = true;

        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));

        // The adapter gets the shared AppConstants.imageList and the to_from tag from the intent.
        ImageAdapter imageAdapter = new ImageAdapter(AppConstants.imageList, this, toFrom);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // The back icon shares the system back path, so it too goes through the interstitial
        // before the screen closes.
        if (view == backButton) {
            onBackPressed();
        }
        if (view == moreButton) {
            // Opens the developer page with whatever app handles ACTION_VIEW for that URL.
            Intent moreApps = new Intent(Intent.ACTION_VIEW);
            moreApps.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleDevStudio"));
            startActivity(moreApps);
        }
    }

    private void scheduleInternetCheck() {
        // A pending check is dropped first, so that onResume's direct run leaves one chain, the
        // one that onPause and onStop remove.
        handler.removeCallbacks(internetCheckRunnable);
        // Each run schedules its successor before checking, so the check repeats every 2000 ms
        // even while the offline dialog is up, until onPause or onStop removes the pending one.
        internetCheckRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleInternetCheck();
                // For example, offline with no dialog yet: the dialog is built and shown. Offline
                // again 2000 ms later: the else branch only logs.
                if (!isConnectedToInternet(ImageAllActivity.this)) {
                    if (internetDialog == null) {
                        Log.e(TAG, "run: here2");
                        // create an alert dialog that notifies the user about no internet connection
                        internetDialog = new AlertDialog.Builder(ImageAllActivity.this).create();

                        internetDialog.setTitle("Internet Connection");
                        internetDialog.setMessage("Please check your internet connection");
                        internetDialog.setCancelable(false);
                        // This two-argument setButton fills the positive button. Because the
                        // dialog is not cancelable, pressing OK and closing the screen is the only
                        // way out.
                        internetDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        });

                        // show throws BadTokenException when the window token is no longer valid,
                        // for example while the activity is finishing. It is caught and logged,
                        // and the next check is already posted.
                        try {
                            internetDialog.show();
                        } catch (WindowManager.BadTokenException ex) {
                            Log.e(TAG, "run: Running ");
                        }


                    } else {
                        Log.e(TAG, "run: Do nothing");
                    }
                }
            }
        };
        // The 2000 ms delay is the period of the whole check chain.
        handler.postDelayed(internetCheckRunnable, 2000);
    }

    // finish after the interstitial ad is dismissed, or right away if none is available
    private void showInterstitialAd() {
        // The boolean from showFbInterstitial picks the path: when it is true, the listener below
        // finishes the screen after a dismissal or an error; when it is false, the screen finishes
        // at once.
        if (FunnyJokesApplication.getInstance().showFbInterstitial()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The reload comes before finish so that the shared ad object is refreshed for
                    // the next screen; reloadInterstitialAd acts only when the current ad is not
                    // loaded.
                    reloadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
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
            finish();
        }
    }

    // reload the interstitial ad when the current one is no longer loaded
    private void reloadInterstitialAd() {
        // This only acts when the current ad is not loaded. It detaches the old listener, clears
        // the reference and requests a new ad. The new listener reloads again after a dismissal.
        if (!FunnyJokesApplication.getInstance().fbInterstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().fbInterstitialAd.destroy();
            FunnyJokesApplication.getInstance().fbInterstitialAd = null;
            // The next line dereferences fbInterstitialAd, which was nulled just above, so
            // loadFbInterstitial must store a new instance in it.
            FunnyJokesApplication.getInstance().loadFbInterstitial();
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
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
    public void onBackPressed() {
        // Both back routes end here; the screen closes only through the finish calls in
        // showInterstitialAd, never through super.onBackPressed.
        showInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preloads the shared interstitial when none is loaded, so that one can be ready when the
        // user backs out.
        if (!FunnyJokesApplication.getInstance().isFbInterstitialLoaded()) {
            FunnyJokesApplication.getInstance().loadFbInterstitial();
        }

        Log.e(TAG, "onResume: ");
        // Checks at once instead of waiting 2000 ms; the run also replaces the check that onCreate
        // posted.
        internetCheckRunnable.run();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
        // Removes the pending check, so no offline dialog is attempted while the screen is hidden;
        // onResume starts the chain again.
        handler.removeCallbacks(internetCheckRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        // The chain stops as soon as the screen is paused, and onStop repeats the removal, which
        // has no effect when nothing is pending.
        handler.removeCallbacks(internetCheckRunnable);
    }

    // true if any network is connected
    public boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Returns true at the first network whose state is CONNECTED; a null manager, a null
            // or empty array, or no connected network gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.e(TAG, "isConnectingToInternet:====> Connected ");
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
