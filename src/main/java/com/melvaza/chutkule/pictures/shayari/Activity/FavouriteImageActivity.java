/*
 * Shows the favourite image paths stored in the database as a two-column grid. onCreate builds the
 * DatabaseHelper and binds the views, then loadFavourite copies each row into the shared
 * AppConstants.favoriteNames list and hands that same list to the adapter. The adapter reports
 * count changes back through onItemsChanged. A Handler check runs from onCreate until onDestroy;
 * if no network is connected while the grid is showing, it opens a dialog whose button closes the
 * activity. onResume refreshes the grid from the shared list and requests an Audience Network
 * interstitial when none is loaded.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.adapter.FavouriteImageAdapter;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;
import com.melvaza.chutkule.pictures.shayari.listener.ImageCountListener;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.Util.GridSpacingDecoration;

import java.util.ArrayList;

/**
 * Registered with the adapter as its ImageCountListener, so removals made in the grid reach
 * onItemsChanged.
 */
public class FavouriteImageActivity extends AppCompatActivity implements View.OnClickListener, ImageCountListener {


    public static String TAG = FavouriteImageActivity.class.getSimpleName();
    /**
     * Created with no Looper argument while the activity is built on the main thread, so every
     * posted check runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Always the most recently posted check, because each run reassigns it before posting. That is
     * why onDestroy can cancel the chain with this one reference.
     */
    Runnable runnable;
    /**
     * Stays non-null after its first creation, so at most one offline dialog is built per activity
     * instance.
     */
    AlertDialog alertDialog;

    public RecyclerView recyclerView;
    ImageView backButton, moreButton;
    public TextView noPhotosText;

    private ArrayList<String> imagePathsBuffer = new ArrayList<>();

    FavouriteImageAdapter favouriteAdapter;


    private ArrayList<String> imageNames = new ArrayList<>();
    DatabaseHelper databaseHelper;
    Cursor favouriteCursor;
    String imagePath;

    // Init core views
    private void initViews() {
        recyclerView = findViewById(R.id.list_data);

        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        noPhotosText = findViewById(R.id.tv_no_photos);
        final FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
    }

    /**
     * Reads rows in cursor order. With zero rows it shows the empty text and hides the grid, but
     * the adapter is still set up, with an empty list.
     */
    private void loadFavourite() {

        imagePathsBuffer.clear();
        imageNames.clear();
        // The list is static and outlives this activity, so without this clear a second load would
        // append every path again.
        AppConstants.favoriteNames.clear();

        favouriteCursor = databaseHelper.getAllFavourites();
        if (favouriteCursor.getCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            noPhotosText.setVisibility(View.VISIBLE);

        } else {
            if (favouriteCursor.moveToFirst()) {
                do {
                    // The column is looked up by the name image_path on every row, so the schema
                    // must keep that column name.
                    imagePath = favouriteCursor.getString(favouriteCursor.getColumnIndex("image_path"));
                    Log.e("data", "" + imagePath);
                    AppConstants.favoriteNames.add(imagePath);
                } while (favouriteCursor.moveToNext());
            }

            recyclerView.setVisibility(View.VISIBLE);
            noPhotosText.setVisibility(View.GONE);

        }
        // Closed on both the empty and the filled branch before the adapter is built, because the
        // adapter reads the copied list and not the cursor.
        favouriteCursor.close();
        setupRecyclerView();
        Log.e("All Fav", "" + AppConstants.favoriteNames);
    }

    // Set click listeners
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    // Set up RecyclerView
    private void setupRecyclerView() {

        // Each call adds one more GridSpacingDecoration, and decorations accumulate. loadFavourite
        // runs only from onCreate, so one is added. The decoration gets the same span count of 2
        // as the layout manager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 8, true));

        // The adapter holds the shared list itself, not a copy, so later changes to
        // AppConstants.favoriteNames show once notifyDataSetChanged is called, as onResume does.
        favouriteAdapter = new FavouriteImageAdapter(AppConstants.favoriteNames, this);
        recyclerView.setAdapter(favouriteAdapter);
        favouriteAdapter.notifyDataSetChanged();
        favouriteAdapter.setCountListener(this);

    }

    // Re-schedules itself on every run; shows a one-time dialog when offline and favourites are listed
    private void scheduleInternetCheck() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Posts the next run before doing any work, so the check repeats every 100 ms
                // whatever happens below, until onDestroy removes it.
                scheduleInternetCheck();
                // All three conditions must hold: offline, grid in use (the empty text is GONE),
                // and no dialog built yet.
                if (!isConnectingToInternet(FavouriteImageActivity.this)) {
                    if (noPhotosText.getVisibility() == View.GONE) {
                        if (alertDialog == null) {
                            Log.e(TAG, "run: here2");

                            alertDialog = new AlertDialog.Builder(FavouriteImageActivity.this).create();
                            alertDialog.setTitle("Internet Connection");
                            alertDialog.setMessage("Please check your internet connection");
                            alertDialog.setCancelable(false);
                            alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            // BadTokenException is thrown when the window is no longer valid, for
                            // example while finishing; catching it keeps the repeating check from
                            // crashing.
                            try {
                                alertDialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                Log.e(TAG, "run: Running ");
                            }
                        } else {
                            Log.e(TAG, "run: Do nothing");
                        }
                    }
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Returns true on the first network in the CONNECTED state. Example: Wi-Fi disconnected and
     * mobile CONNECTED gives true. A null service or null array falls through to false.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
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


    @Override
    public void onItemsChanged(int imageCount) {

        logDataCount();
        // A count above zero never hides the text again. Once the text is visible, the offline
        // check no longer opens its dialog.
        if (imageCount == 0)
            noPhotosText.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Back goes through onBackPressed; more opens the developer's store page with an ACTION_VIEW
     * intent. Any other view is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_more:
                Intent more = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                startActivity(more);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_image);
        databaseHelper = new DatabaseHelper(this);
        initViews();
        setClickListeners();

        loadFavourite();
        scheduleInternetCheck();
    }

    @Override
    protected void onDestroy() {
        // Without this removal the chain would keep posting itself, holding the destroyed activity
        // and touching its views.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a new interstitial only when none is loaded, so an ad that is already loaded is
        // not replaced.
        if (!FunnyJokesApplication.getInstance().isFbInterstitialLoaded()) {
            FunnyJokesApplication.getInstance().loadFbInterstitial();
        }
        // Either refreshes the filled grid or switches to the empty text. The grid is not made
        // visible again here.
        if (AppConstants.favoriteNames.size() > 0) {
            favouriteAdapter.notifyDataSetChanged();
        }

        if(AppConstants.favoriteNames.size()==0){
            noPhotosText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        logDataCount();
        Log.e(TAG, "Rowan: "+AppConstants.favoriteNames.size() );



    }
    /**
     * Always logs the size, and logs a second line when fewer than 3 favourites exist. Example: 2
     * favourites give both lines, 3 give one.
     */
    public void logDataCount() {
            Log.e(TAG, "CheckData: " + AppConstants.favoriteNames.size());
            if (AppConstants.favoriteNames.size() < 3) {
                Log.e(TAG, "Rowan: Load Add Here..");
            }
        }


}
