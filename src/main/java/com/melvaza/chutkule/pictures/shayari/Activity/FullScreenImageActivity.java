/*
 * Shows a swipeable, full-screen pager of pictures and lets the user favourite, unfavourite, share
 * or download the picture on screen. The pictures come either from the shared favourites list or
 * from a list built out of the loaded image response. State lives in static AppConstants lists and
 * indexes and in the ad objects held by FunnyJokesApplication, so this screen and others read and
 * write the same lists. onCreate reads the source screen, fills the list, builds the adapter and
 * starts a 100 ms connectivity poll. Share and download first try to show an interstitial, then do
 * their work when it closes, fails or is not shown.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.adapter.SlidingImageAdapter;
import com.melvaza.chutkule.pictures.shayari.Model.ImageItem;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener
{
    private static String TAG = FullScreenImageActivity.class.getSimpleName();
    ViewPager viewPager;
    SlidingImageAdapter pagerAdapter;
    ImageView ivBack, ivFavorite, ivFavoriteCheck, ivNext, ivPrevious, ivShare, ivDownload, ivMore;
    TextView tvCurrent, tvTotal;
    RelativeLayout rlMain;
    DatabaseHelper favouriteDb;
    Cursor favouriteCursor;
    Dialog progressDialog;
    /**
     * Set from the to_from extra in setupListeners. The value favourite makes every branch use
     * AppConstants.favoriteNames; any other value makes them use AppConstants.loadedNames.
     */
    String fromScreen = "";
    String imagePath;
    String[] urlParts;
    /**
     * Index of the page on screen, updated on each page selection. The download paths read the
     * picture URL at this index instead of asking the pager.
     */
    int currentPosition;
    /**
     * saveDir is the download folder. downloadFile is the target set just before each
     * DownloadImageTask run.
     */
    File saveDir, downloadFile;
    /**
     * URL of the picture to download. DownloadImageTask reads it, together with downloadFile, from
     * these fields, not from its execute arguments.
     */
    String imageUrl;
    /**
     * Built while the activity's fields are initialised on the main thread, so the connectivity
     * ticks it runs may touch dialogs and views.
     */
    private Handler handler = new Handler();
    Runnable connectionCheckRunnable;
    /**
     * Created the first time the poll finds no connection and never set back to null, so the
     * offline dialog is built and shown at most once per activity instance.
     */
    AlertDialog noInternetDialog;
    private AdView bannerAd;

    /**
     * Ends the screen and gives the interstitial a chance to reload. It then empties the shared
     * loaded list, so updateFavouriteButtons refills it from scratch on the next open instead of
     * appending to old entries.
     */
    @Override
    public void onBackPressed() {
        finish();
        reloadInterstitialAd();

        AppConstants.loadedNames.clear();
        pagerAdapter = null;
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The call order matters. initViews must find the views before setupListeners attaches to
     * them. setupListeners reads the to_from extra that updateFavouriteButtons and setupPager
     * branch on. updateFavouriteButtons fills AppConstants.loadedNames before setupPager hands
     * that list to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        // load banner ad
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        // Opened before the setup calls, because both updateFavouriteButtons and setupPager query
        // the favourites table.
        favouriteDb = new DatabaseHelper(this);
        initViews();
        setupListeners();
        updateFavouriteButtons();
        setupPager();
        scheduleConnectionCheck();
    }

    /**
     * Outside favourites mode, appends each item's image URL from the shared response to
     * loadedNames, and a File built from the same string to imageFiles. It then checks the
     * favourites table. In favourites mode it uses the pager's current item, which is 0 here
     * because onCreate calls this before any adapter is set. Otherwise it uses the shared
     * selectedIndex.
     */
    private void updateFavouriteButtons()
    {
        if (!fromScreen.equals("favourite"))
        {
            List<ImageItem> l = AppConstants.imageResponse.getItems();
            Log.e(TAG, "SetData: " + l);

            for (int i = 0; i<l.size();i++)
            {
                // The same URL string serves as the page source and as the key that isFavourite,
                // insertImage and deleteImage look up.
                AppConstants.loadedNames.add(AppConstants.imageResponse.getItems().get(i).getImageUrl());
                AppConstants.imageFiles.add(new File(AppConstants.imageResponse.getItems().get(i).getImageUrl()));
                Log.e("Share", "" + AppConstants.imageFiles);
            }
        }

        if (fromScreen.equals("favourite"))
        {

            if(favouriteDb.isFavourite(AppConstants.favoriteNames.get(viewPager.getCurrentItem()))) {
                ivFavoriteCheck.setVisibility(View.GONE);
                ivFavorite.setVisibility(View.GONE);
            }

        } else {

            if (favouriteDb.isFavourite(AppConstants.loadedNames.get(AppConstants.selectedIndex)))
            {
                ivFavoriteCheck.setVisibility(View.GONE);
                ivFavorite.setVisibility(View.GONE);
            } else {
                ivFavorite.setVisibility(View.GONE);
                ivFavoriteCheck.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy()
    {
        // The banner created in onCreate is destroyed before the activity goes away, and the
        // connection check stops.
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
        handler.removeCallbacks(connectionCheckRunnable);

        super.onDestroy();
    }

    /**
     * Handles the request codes this screen uses: 1 and 10 for storage, 12 for camera. An empty
     * permissions array means the request was interrupted, so the method returns without doing
     * anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        // Starts from success and stops at the first result that is not granted. An empty
        // grantResults array leaves it true, so nothing further happens.
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            // If the system would show a rationale, the user denied without choosing never ask
            // again, so the same permissions are asked for again under the same code. Otherwise a
            // permission that is still not granted counts as permanently denied.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    switch (requestCode) {
                        case 1: {
                            ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        case 10: {
                            ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                            break;
                        }
                        case 12: {
                            ActivityCompat.requestPermissions(this, new String[]
                                    {Manifest.permission.CAMERA}, 12);
                            break;
                        }
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {

                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }

            // Asking again cannot undo a permanent denial, so this dialog leads to the app's
            // system settings page instead. The Ok label sits on the negative button and opens
            // that page. Cancel only closes the dialog, and setCancelable(false) stops a back
            // press or outside tap from closing it.
            if (somePermissionsForeverDenied) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required");
                switch (requestCode) {
                    case 1:
                    case 10: {
                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    }
                    case 12: {
                        alertDialogBuilder.setMessage("Please allow permission for camera");
                        break;
                    }
                }
                alertDialogBuilder
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A package URI naming this app makes the settings screen open
                                // this app's details page.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Requests any interstitial that is not yet loaded, so one can be ready for the next share or
     * download. It then refreshes the pager against the shared list. pagerAdapter is non-null here
     * because onCreate always runs setupPager before the first resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // check interstitials load state
        if (!FunnyJokesApplication.getInstance().isAdMobLoaded()) {
            FunnyJokesApplication.getInstance().loadAdMobAd();
        }

        if (!FunnyJokesApplication.getInstance().isFbInterstitialLoaded()) {
            FunnyJokesApplication.getInstance().loadFbInterstitial();
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Records the current page's path in AppConstants.filePath and decodes it into
     * AppConstants.sharedBitmap. It then inserts the path into the favourites table and rereads
     * all favourites. The path always comes from loadedNames at the pager's current item,
     * whichever mode is active.
     */
    public void addToFavourite()
    {
        Log.e("Alex", "" + AppConstants.loadedNames.get(viewPager.getCurrentItem()));

        if (AppConstants.loadedNames.size() > 0)
        {
            AppConstants.filePath = String.valueOf(AppConstants.loadedNames.get(viewPager.getCurrentItem()));
            Log.e(TAG,"FavouriteImages: Path"+AppConstants.filePath);
            AppConstants.sharedBitmap = BitmapFactory.decodeFile(String.valueOf(AppConstants.loadedNames.get(viewPager.getCurrentItem())));
            favouriteDb.insertImage(null, AppConstants.filePath);
            loadFavouritePaths();
            Toast.makeText(this, "Image Added In Favourite", Toast.LENGTH_SHORT).show();
            ivFavorite.setVisibility(View.GONE);
            ivFavoriteCheck.setVisibility(View.GONE);
            Log.e("image_path", "" + AppConstants.filePath);
            Log.e("Count Image", favouriteDb.getImageCount()+ "");
        }
    }

    /**
     * Reads every row of getAllFavourites and appends its image_path to
     * AppConstants.selectedNames. The list is not cleared first, so each call adds the whole set
     * again: two saved paths after two calls leave four entries. An empty table only shows a
     * toast. The cursor is closed in both cases.
     */
    public void loadFavouritePaths()
    {
        favouriteCursor = favouriteDb.getAllFavourites();

        if (favouriteCursor.getCount() == 0) {
            Toast.makeText(this, "No Path", Toast.LENGTH_SHORT).show();
        } else {
            if (favouriteCursor.moveToFirst()) {
                do {
                    // This needs an "image_path" column in the cursor returned by getAllFavourites.
                    imagePath = favouriteCursor.getString(favouriteCursor.getColumnIndex("image_path"));
                    AppConstants.selectedNames.add(imagePath);
                } while (favouriteCursor.moveToNext());
            }
        }
        favouriteCursor.close();
        Log.e("temp", "" + AppConstants.selectedNames);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    public void initViews() {
        viewPager = findViewById(R.id.vp_images);
        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);
        ivPrevious = findViewById(R.id.iv_previous);
        ivFavorite = findViewById(R.id.iv_favorite);
        ivFavoriteCheck = findViewById(R.id.iv_favorite_check);
        ivNext = findViewById(R.id.iv_next);
        ivShare = findViewById(R.id.iv_share);
        ivDownload = findViewById(R.id.iv_download);
        rlMain = findViewById(R.id.rl_main);
        ConstraintLayout clAdView = findViewById(R.id.cl_main);
        tvCurrent = findViewById(R.id.tv_current);
        tvTotal = findViewById(R.id.tv_total);
    }

    /**
     * Reads the to_from extra, so the intent that starts this screen must carry extras. Download
     * and favourite start unclickable, and both views are passed to the adapter in setupPager.
     */
    public void setupListeners() {
        Bundle bundle = getIntent().getExtras();
        fromScreen = bundle.getString("to_from");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Routing the back arrow through onBackPressed gives both exits the same ad reload
                // and list cleanup.
                onBackPressed();
            }
        });

        ivMore.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivFavorite.setOnClickListener(this);
        ivFavoriteCheck.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivDownload.setClickable(false);
        ivFavorite.setClickable(false);
        // Download folder under the external storage root, with two nested levels of the same
        // name. It is created up front so a later download can write straight into it.
        saveDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Funny Jokes" + File.separator + "Funny Jokes");

        if (!saveDir.exists())
        {
            saveDir.mkdirs();
        }
    }

    /**
     * Both branches set the indicator for the shared selectedIndex, attach an adapter over the
     * chosen list, jump to that index and record currentPosition. The listener is added after
     * setCurrentItem, so the initial jump does not trigger onPageSelected.
     */
    public void setupPager()
    {
        if (fromScreen.equals("favourite")) {
            updatePageIndicator(AppConstants.selectedIndex);

            pagerAdapter = new SlidingImageAdapter(AppConstants.favoriteNames, this, ivDownload,ivFavorite);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(AppConstants.selectedIndex);
            currentPosition = viewPager.getCurrentItem();
            Log.e("avail", "onPageSelected: " + AppConstants.favoriteNames.get(viewPager.getCurrentItem()));
            boolean isFav = favouriteDb.isFavourite(AppConstants.favoriteNames.get(viewPager.getCurrentItem()));
            Log.e("avail", "onPageSelected: " + isFav);
            if (isFav) {
                ivFavoriteCheck.setVisibility(View.GONE);
                ivFavorite.setVisibility(View.GONE);
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change cancels the pending connectivity tick and starts the chain
                    // again from a fresh 100 ms delay.
                    scheduleConnectionCheck();

                    // loadingBar is one static view shared through the adapter class. While it is
                    // visible, download and favourite are made unclickable for the newly selected
                    // page.
                    if (SlidingImageAdapter.loadingBar.getVisibility() == View.VISIBLE){
                        ivDownload.setClickable(false);
                    }
                    if (SlidingImageAdapter.loadingBar.getVisibility() == View.VISIBLE){
                        ivFavorite.setClickable(false);
                    }

                    updatePageIndicator(position);

                    // Kept in step with the pager, because the download paths index their list
                    // with this field.
                    currentPosition = viewPager.getCurrentItem();
                }
            });
        } else {
            updatePageIndicator(AppConstants.selectedIndex);

            pagerAdapter = new SlidingImageAdapter(AppConstants.loadedNames, this, ivDownload, ivFavorite);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(AppConstants.selectedIndex);
            currentPosition = viewPager.getCurrentItem();

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.e(TAG, "onPageSelected: "+AppConstants.isLoaded );
                    scheduleConnectionCheck();

                    if (SlidingImageAdapter.loadingBar.getVisibility() == View.VISIBLE){
                        ivDownload.setClickable(false);
                    }
                    if (SlidingImageAdapter.loadingBar.getVisibility() == View.VISIBLE){
                        ivFavorite.setClickable(false);
                    }

                    // Looks up the new page's URL in the favourites table each time the page
                    // changes.
                    if (favouriteDb.isFavourite(AppConstants.loadedNames.get(viewPager.getCurrentItem()))) {
                            ivFavoriteCheck.setVisibility(View.GONE);
                            ivFavorite.setVisibility(View.GONE);
                        } else {
                            ivFavorite.setVisibility(View.GONE);
                            ivFavoriteCheck.setVisibility(View.GONE);
                        }


                    updatePageIndicator(position);

                    currentPosition = viewPager.getCurrentItem();
                }
            });
        }
    }

    /**
     * In loaded mode, only the table row is deleted and the page stays. In favourites mode, the
     * row and the list entry are both removed, the adapter is set again so the pager rebuilds from
     * the shorter list, and the pager steps back one page. Removing index 3 of 5 shows index 2 of
     * 4. Removing index 0 asks for -1, which ViewPager clamps to 0. Removing the last entry also
     * leaves the screen through onBackPressed.
     */
    public void removeFavourite()
    {
        if (!fromScreen.equals("favourite")) {
            favouriteDb.deleteImage(AppConstants.loadedNames.get(viewPager.getCurrentItem()));
            ivFavoriteCheck.setVisibility(View.GONE);
            ivFavorite.setVisibility(View.GONE);
            Toast.makeText(this, "Image Removed From Favourite", Toast.LENGTH_SHORT).show();
        } else {
            favouriteDb.deleteImage(AppConstants.favoriteNames.get(viewPager.getCurrentItem()));
            if (AppConstants.favoriteNames.size() > 0)
            {
                AppConstants.favoriteNames.remove(viewPager.getCurrentItem());
                Toast.makeText(this, "Image Removed From Favourite", Toast.LENGTH_SHORT).show();

                // Read before the adapter is set again, so the step back starts from the page that
                // was removed.
                int curr = viewPager.getCurrentItem();

                if(AppConstants.favoriteNames.size() == 0){
                    onBackPressed();
                }
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(--curr);
                updatePageIndicator(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches the buttons registered in setupListeners. The back arrow has its own
        // listener.
        switch (v.getId())
        {
            case R.id.iv_favorite:
                // While the shared loading bar is visible, a tap only keeps the favourite button
                // unclickable and adds nothing.
                if (SlidingImageAdapter.loadingBar.getVisibility() == View.VISIBLE){
                    ivFavorite.setClickable(false);
                }
                else {
                    addToFavourite();
                }

                break;
            case R.id.iv_favorite_check:
                removeFavourite();
                break;
            case R.id.iv_next:
                // ViewPager clamps the index to its range, so next on the last page and previous
                // on the first page leave the page unchanged.
                viewPager.setCurrentItem(getPageOffset(1), true);
                break;
            case R.id.iv_previous:
                viewPager.setCurrentItem(getPageOffset(-1), true);
                break;
            case R.id.iv_share:
                // When showFbInterstitial returns true, sharing is deferred to the listener's
                // dismiss or error callback; otherwise it runs at once. Every path shares only
                // after checkStoragePermission passes. If that call has to ask, the tap ends, and
                // the user taps again after answering.
                if (FunnyJokesApplication.getInstance().showFbInterstitial()) {
                    FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            reloadInterstitialAd();

                            if (checkStoragePermission(1)) {
                                shareImage();
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback

                            if (checkStoragePermission(1)) {
                                shareImage();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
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
                    if (checkStoragePermission(1)) {
                        shareImage();
                    }
                }

                break;
            case R.id.iv_download:
                downloadImage();
                break;
            case R.id.iv_more:
                // Opens a store page with ACTION_VIEW, in whichever app handles that link.
                Intent intMore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                startActivity(intMore);
                break;
        }
    }

    /**
     * Shifts the pager index by page: current 4 with -1 gives 3. The result is not bounded here;
     * setCurrentItem clamps it.
     */
    public int getPageOffset(int page) {
        return viewPager.getCurrentItem() + page;
    }

    /**
     * Shares a snapshot of rlMain, not the downloaded file. The view is drawn into a bitmap,
     * written as images/image.png under AppConstants.storageDir (replacing the previous share),
     * and offered through a FileProvider content URI so receiving apps get temporary read access.
     */
    private void shareImage() {
        Bitmap bitmap = captureView(rlMain);
        Log.e("Alex Doe", "" + bitmap);
        try
        {
            File file = new File(AppConstants.storageDir, "images");
            file.mkdirs();
            FileOutputStream out = new FileOutputStream(file + "/image.png");
            // Compress image, in the PNG format that the file name and the shared type give
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // Nothing is shared when the picture could not be written.
            e.printStackTrace();
            return;
        }
        File imageFile = new File(AppConstants.storageDir, "images");
        // The authority must match a provider declared for this package, with a path covering
        // storageDir, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.melvaza.chutkule.pictures.shayari.provider", new File(imageFile,"image.png"));

        if (uri != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setDataAndType(uri, getContentResolver().getType(uri));
            share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.apk_name));
            share.putExtra(Intent.EXTRA_TEXT, "Funny Jokes\n\n https://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // setType replaces the type and clears the data URI set above, so receiving apps read
            // the picture from EXTRA_STREAM.
            share.setType("image/png");
            startActivity(Intent.createChooser(share, "Choose an app"));
        }
    }

    private void downloadImage() {

        // The branches are inverted on purpose. When the AdMob interstitial is not shown, the
        // Facebook interstitial path runs. When it is shown, the download waits for the overridden
        // onAdClosed() callback below.
        if (!FunnyJokesApplication.getInstance().showAdMobInterstitial()) {
            showAdThenDownload();
        } else {
            FunnyJokesApplication.getInstance().adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // The closed ad object and its request are dropped and a new ad is loaded
                    // before the download check, so a later tap has a fresh ad to show.
                    FunnyJokesApplication.getInstance().adMobInterstitial.setAdListener(null);
                    FunnyJokesApplication.getInstance().adMobInterstitial = null;
                    FunnyJokesApplication.getInstance().adRequest = null;
                    FunnyJokesApplication.getInstance().loadAdMobAd();

                    if (checkStoragePermission(1)) {
                        // check if internet connection available
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Either the mobile or the Wi-Fi network must be in the CONNECTED state.
                        // Otherwise the retry dialog offers another attempt.
                        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                            // if so, do download
                            if (fromScreen.equals("favourite")) {
                                imageUrl = AppConstants.favoriteNames.get(currentPosition);
                            } else {
                                imageUrl = AppConstants.loadedNames.get(currentPosition);
                            }
                            // The file takes the URL's last path segment as its name: a URL ending
                            // in /img/cat.jpg is saved as cat.jpg in saveDir. If that file already
                            // exists, the download is skipped and a toast is shown.
                            urlParts = imageUrl.split("/");
                            downloadFile = new File(saveDir, String.valueOf(urlParts[urlParts.length - 1]));

                            if (!downloadFile.exists()) {
                                new DownloadImageTask().execute();
                            } else {
                                Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // else show retry dialog
                            showRetryDialog();
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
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
     * Runs the same permission, network and existing-file steps as the AdMob close callback. They
     * run after a Facebook interstitial is dismissed or fails, or at once when none is shown. Only
     * the dismiss path reloads the ad before downloading.
     */
    private void showAdThenDownload() {
        if (FunnyJokesApplication.getInstance().showFbInterstitial()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();

                    if (checkStoragePermission(1)) {
                        // check if internet connection available
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                            // if so, do download
                            if (fromScreen.equals("favourite")) {
                                imageUrl = AppConstants.favoriteNames.get(currentPosition);
                            } else {
                                imageUrl = AppConstants.loadedNames.get(currentPosition);
                            }
                            urlParts = imageUrl.split("/");
                            downloadFile = new File(saveDir, String.valueOf(urlParts[urlParts.length - 1]));

                            if (!downloadFile.exists()) {
                                new DownloadImageTask().execute();
                            } else {
                                Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // else show retry dialog
                            showRetryDialog();
                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                    if (checkStoragePermission(1)) {
                        // check if internet connection available
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                            // if so, do download
                            if (fromScreen.equals("favourite")) {
                                imageUrl = AppConstants.favoriteNames.get(currentPosition);
                            } else {
                                imageUrl = AppConstants.loadedNames.get(currentPosition);
                            }
                            urlParts = imageUrl.split("/");
                            downloadFile = new File(saveDir, String.valueOf(urlParts[urlParts.length - 1]));

                            if (!downloadFile.exists()) {
                                new DownloadImageTask().execute();
                            } else {
                                Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // else show retry dialog
                            showRetryDialog();
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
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

            // No interstitial was shown, so the checks run immediately within the tap.
            if (checkStoragePermission(1)) {
                // check if internet connection available
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    // if so, do download
                    if (fromScreen.equals("favourite")) {
                        imageUrl = AppConstants.favoriteNames.get(currentPosition);
                    } else {
                        imageUrl = AppConstants.loadedNames.get(currentPosition);
                    }
                    urlParts = imageUrl.split("/");
                    downloadFile = new File(saveDir, String.valueOf(urlParts[urlParts.length - 1]));

                    if (!downloadFile.exists()) {
                        new DownloadImageTask().execute();
                    } else {
                        Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // else show retry dialog
                    showRetryDialog();
                }
            }
        }
    }

    /**
     * This method runs only when the current interstitial has not loaded. It drops that ad,
     * requests a new one and attaches a listener that reloads again on dismiss.
     * fbInterstitialAd must be non-null on entry, and loadFbInterstitial must assign a new
     * instance before returning, because the next lines dereference it.
     */
    private void reloadInterstitialAd() {
        if (!FunnyJokesApplication.getInstance().fbInterstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().fbInterstitialAd.destroy();
            FunnyJokesApplication.getInstance().fbInterstitialAd = null;

            FunnyJokesApplication.getInstance().loadFbInterstitial();
            FunnyJokesApplication.getInstance().fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                // Dismissal calls back into this method, so each dismissed ad is replaced whenever
                // isAdLoaded reports false at that moment.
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
                    // Interstitial ad is loaded and ready to be displayed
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

    // Re-checks the connection every 100 ms and shows a one-time dialog while offline
    private void scheduleConnectionCheck() {
        // A pending tick is dropped first, so that onPageSelected restarts the one chain rather
        // than adding another; onDestroy removes the last tick.
        handler.removeCallbacks(connectionCheckRunnable);
        connectionCheckRunnable = new Runnable() {
            @Override
            public void run() {

                // The next tick is posted before the connectivity test, so the loop runs until
                // onDestroy removes it.
                scheduleConnectionCheck();

                // Any network type in the CONNECTED state counts as online here, unlike the
                // download checks, which look only at mobile and Wi-Fi.
                if (!isInternetConnected(FullScreenImageActivity.this)) {

                    // Once the dialog exists, later offline ticks only log. It is not shown again,
                    // even after being dismissed.
                    if (noInternetDialog == null) {
                        Log.e(TAG, "run: here2");

                        noInternetDialog = new AlertDialog.Builder(FullScreenImageActivity.this).create();
                        noInternetDialog.setTitle("Internet Connection");
                        noInternetDialog.setMessage("Please check your internet connection");

                        // Set a click listener for alert dialog OK button
                        noInternetDialog.setCancelable(false);
                        noInternetDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Return to the main menu and dismiss the alert dialog
                                Intent intent = new Intent(FullScreenImageActivity.this, MainMenuActivity.class);
                                // CLEAR_TOP brings back an existing main menu from the back stack
                                // and closes the activities above it, instead of stacking a new
                                // copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                // As on back, the shared list is emptied for the next open.
                                AppConstants.loadedNames.clear();
                                viewPager.setAdapter(null);
                                dialog.dismiss();
                            }
                        });

                        // show throws BadTokenException when the activity's window is no longer
                        // valid, for example on a tick that runs while the screen is finishing.
                        // The exception is logged and the loop goes on.
                        try {
                            noInternetDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "run: Running ");
                        }
                    } else {
                        Log.e(TAG, "run: Do nothing");
                    }
                }
            }
        };

        // The first check runs 100 ms after scheduling, and each tick posts the next one with the
        // same delay.
        handler.postDelayed(connectionCheckRunnable, 100);
    }

    /**
     * Retry checks the mobile and Wi-Fi state again. When connected, it targets the current page's
     * picture and starts the task without the existing-file check the other paths make, so a file
     * of the same name is overwritten. Cancel only closes the dialog.
     */
    private void showRetryDialog() {
        AlertDialog.Builder retryDialog = new AlertDialog.Builder(FullScreenImageActivity.this);
        retryDialog.setTitle("Check Your Internet Connection");
        retryDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // check if internet connection available
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    // if so, do download the current picture, as the offline tap set no target
                    imageUrl = (fromScreen.equals("favourite") ? AppConstants.favoriteNames : AppConstants.loadedNames).get(currentPosition);
                    urlParts = imageUrl.split("/");
                    downloadFile = new File(saveDir, String.valueOf(urlParts[urlParts.length - 1]));
                    new DownloadImageTask().execute();
                } else {
                    // else tell the user there is no connection
                    Toast.makeText(FullScreenImageActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        retryDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        retryDialog.create().show();
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size: first its background, or plain
     * white when it has none, then the view itself on top. The view must already be laid out,
     * because createBitmap rejects a width or height of zero.
     */
    private Bitmap captureView(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        Log.e("checkBg", "" + bgDrawable);

        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }

        view.draw(c);
        return bitmap;
    }

    /**
     * Returns true at the first network of any type whose state is CONNECTED. It returns false
     * when the service or the array is null, when the array is empty, or when no entry is
     * connected.
     */
    public boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityMgr != null) {
            NetworkInfo[] netInfo = connectivityMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.e(TAG, "isConnectingToInternet:====> Connected ");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requests both storage permissions and returns false only when write and read are both
     * ungranted. If either one is granted, it returns true without asking: read granted with write
     * denied gives true. After a false return the caller's action is dropped, because
     * onRequestPermissionsResult does not resume it.
     */
    private boolean checkStoragePermission(int permissioncode) {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissioncode);
            return false;
        }
        return true;
    }

    /**
     * Shows the 1-based position padded to two digits plus a slash, and the list size padded the
     * same way. Position 0 of 7 reads 01/ and 07; position 9 of 12 reads 10/ and 12; three-digit
     * values are shown in full. The parameter hides the field of the same name and leaves it
     * unchanged.
     */
    private void updatePageIndicator(int currentPosition) {
        if (!fromScreen.equals("favourite")) {
            tvCurrent.setText((currentPosition < 9 ? "0" : "") + (currentPosition + 1) + "/");
            if (AppConstants.loadedNames.size() >= 10) tvTotal.setText(String.valueOf(AppConstants.loadedNames.size()));
            else tvTotal.setText("0" + String.valueOf(AppConstants.loadedNames.size()));
        } else {
            tvCurrent.setText((currentPosition < 9 ? "0" : "") + (currentPosition + 1) + "/");
            if (AppConstants.favoriteNames.size() >= 10) tvTotal.setText(String.valueOf(AppConstants.favoriteNames.size()));
            else {
                tvTotal.setText("0" + String.valueOf(AppConstants.favoriteNames.size()));
            }
        }
    }

    /**
     * Downloads imageUrl into downloadFile off the main thread, reading both from the activity's
     * fields, so they must be set before execute. onPreExecute shows a progress dialog on the UI
     * thread. doInBackground fetches, decodes and writes the picture as PNG, then asks the media
     * scanner to index it. onPostExecute dismisses the dialog and shows a success or failure
     * toast.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Void>
    {
        // Set once the picture is written, so that only a saved picture is reported as downloaded.
        boolean saved;

        @Override
        protected Void doInBackground(String... strings)
        {
            URL url = null;
            try
            {
                url = new URL(imageUrl);
                Log.e("Doe", "" + url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;

            // try-with-resources closes the stream whether or not decoding succeeds. An
            // IOException leaves bitmap null, which the write step below treats like an
            // undecodable stream.
            try (InputStream in = url.openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream out = null;

            try {
                // If the file cannot be opened, out stays null, and the compress call below fails
                // into the catch-all.
                out = new FileOutputStream(downloadFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The catch-all takes every failure from this block, including a null bitmap from an
            // undecodable stream: the file is closed and removed, so that a later tap tries again,
            // and onPostExecute reports the failure.
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Scanning adds the saved file to the media store so gallery apps can list it. The
                // completion callback does nothing.
                MediaScannerConnection.scanFile(FullScreenImageActivity.this,
                        new String[]{downloadFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String s, Uri uri) {

                            }
                        });
                saved = true;
            } catch (Exception e) {
                try {
                    out.close();
                } catch (Exception closeFailed) {
                }
                downloadFile.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            Log.e("onPost", "onPostExecute()");
            // The toast appears only while the progress dialog is still showing. If the dialog was
            // already closed, the result is not reported.
            if (progressDialog.isShowing() && progressDialog != null)
            {
                progressDialog.dismiss();
                Toast.makeText(FullScreenImageActivity.this, saved ? "Image Download Successfully.." : "Image Download Failed..", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is an activity field, so onPostExecute closes whichever dialog was
            // created most recently.
            progressDialog = AppConstants.createProgressDialog(FullScreenImageActivity.this, "Downloading...");
            progressDialog.show();
        }
    }
}
