/*
 * A category menu that opens ImageAllActivity for the tapped tile, with a banner ad at the bottom.
 * onCreate binds the views, makes this activity the click listener for the back icon, the
 * favourite icon and eleven category tiles, and loads the banner. In onClick each tile fixes a
 * server category id, a to_from tag and a title from AppConstants and passes them as the "id",
 * "to_from" and "name" extras. onResume preloads the application's shared interstitial, and
 * onDestroy releases the banner.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;

public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton, favoriteButton;
    AdView bannerAd;
    /**
     * These are overwritten on every tile tap and are used only to fill that tap's extras.
     */
    String toFrom, categoryName, categoryId;
    /**
     * There is one field per category tile, and onClick matches each of them by reference.
     */
    ConstraintLayout layoutBg, layoutHw, layoutLv, layoutSt,
            layoutMj, layoutMt, layoutEj, layoutMd,
            layoutFj, layoutFy, layoutWa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // bindViews must run before setClickListeners, which calls setOnClickListener on the
        // fields that bindViews fills.
        bindViews();
        setClickListeners();

        //load banner
        bannerAd = new AdView(this, getResources()
                .getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        // The banner is built from the ad unit id in string resources with a fixed 50-height size,
        // and it is added to the layout before loadAd.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the shared interstitial only when none is loaded, so that ImageAllActivity's back
        // handling can find one ready.
        if (!FunnyJokesApplication.getInstance().isFbInterstitialLoaded()) {
            FunnyJokesApplication.getInstance().loadFbInterstitial();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the back and favourite icons and the eleven category tiles by their layout ids.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        favoriteButton = findViewById(R.id.iv_favorite);
        layoutBg = findViewById(R.id.cl_bg);
        layoutHw = findViewById(R.id.cl_hw);
        layoutLv = findViewById(R.id.cl_lv);
        layoutSt = findViewById(R.id.cl_st);
        layoutMj = findViewById(R.id.cl_mj);
        layoutMt = findViewById(R.id.cl_mt);
        layoutEj = findViewById(R.id.cl_ej);
        layoutMd = findViewById(R.id.cl_md);
        layoutFj = findViewById(R.id.cl_fj);
        layoutFy = findViewById(R.id.cl_fy);
        layoutWa = findViewById(R.id.cl_wa);
    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        layoutBg.setOnClickListener(this);
        layoutHw.setOnClickListener(this);
        layoutLv.setOnClickListener(this);
        layoutSt.setOnClickListener(this);
        layoutMj.setOnClickListener(this);
        layoutMt.setOnClickListener(this);
        layoutEj.setOnClickListener(this);
        layoutMd.setOnClickListener(this);
        layoutFj.setOnClickListener(this);
        layoutFy.setOnClickListener(this);
        layoutWa.setOnClickListener(this);
    }

    /**
     * The if blocks are independent and compare the clicked view by reference; as long as the
     * fields hold different views, at most one branch matches a click.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        }
        if (view == favoriteButton) {
            // Favourites open with no extras, unlike the category tiles.
            Intent favorite = new Intent(this, FavouriteImageActivity.class);
            startActivity(favorite);
        }
        if (view == layoutBg) {
            // For example, tapping this tile sends id "12", the boyfriendsCategory tag and
            // boyfriendsTitle. ImageAllActivity passes "12" to getCategoryImages and shows the
            // title after a successful response.
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "12";
            toFrom = AppConstants.boyfriendsCategory;
            categoryName = AppConstants.boyfriendsTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutMd) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "9";
            toFrom = AppConstants.mixedCategory;
            categoryName = AppConstants.mixedJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutLv) {
            // The extra keys must match what ImageAllActivity reads with getString: "id",
            // "to_from" and "name".
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "19";
            toFrom = AppConstants.loveCategory;
            categoryName = AppConstants.loveJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutEj) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "10";
            toFrom = AppConstants.englishCategory;
            categoryName = AppConstants.englishJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutFj) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "11";
            toFrom = AppConstants.friendCategory;
            categoryName = AppConstants.friendsJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutMt) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "13";
            toFrom = AppConstants.mastiCategory;
            categoryName = AppConstants.mastiJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutMj) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "18";
            toFrom = AppConstants.marriageCategory;
            categoryName = AppConstants.marriageJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutFy) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "15";
            toFrom = AppConstants.familyCategory;
            categoryName = AppConstants.familyJokesTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutHw) {
            // Like every tile, this one sends its id as a String; the husband-wife and WhatsApp
            // tiles take their title from constants named Label, but it still goes in the "name"
            // extra.
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "16";
            toFrom = AppConstants.husbandWifeCategory;
            categoryName = AppConstants.husbandWifeLabel;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutSt) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "17";
            toFrom = AppConstants.studentCategory;
            categoryName = AppConstants.studentTeacherTitle;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
        if (view == layoutWa) {
            Intent startActivityObj = new Intent(this, ImageAllActivity.class);
            categoryId = "20";
            toFrom = AppConstants.whatsappFunCategory;
            categoryName = AppConstants.whatsappFunLabel;
            startActivityObj.putExtra("id", categoryId);
            startActivityObj.putExtra("to_from", toFrom);
            startActivityObj.putExtra("name", categoryName);
            startActivity(startActivityObj);
        }
    }

    /**
     * Sends the back icon through the same onBackPressed as the system back key.
     */
    private void goBack() {
        onBackPressed();
    }



    @Override
    public void onBackPressed() {
        // The menu closes after the default back handling; unlike ImageAllActivity, no
        // interstitial is shown here.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, so the ad view is released together with
        // the activity.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

}
