/*
 * A single Robolectric test for the menu screen. It checks that the menu shows a Facebook banner,
 * that each of the eleven tiles starts ImageAllActivity with its own id, to_from and name extras,
 * that the favourite icon opens the favourites screen, and that the back icon finishes the menu.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends AppHost {

    @Test
    public void eachTileOpensItsOwnCategoryAndTheIconsOpenFavouritesOrGoBack() throws Exception {
        MainMenuActivity menu = openMenu();
        assertTrue(((LinearLayout) menu.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // tiles and extras are parallel arrays. Row i of extras holds the id, to_from and name
        // expected for tiles[i], so cl_lv expects "19", "Love" and "Love Jokes".
        int[] tiles = {R.id.cl_bg, R.id.cl_md, R.id.cl_lv, R.id.cl_ej, R.id.cl_fj, R.id.cl_mt,
                R.id.cl_mj, R.id.cl_fy, R.id.cl_hw, R.id.cl_st, R.id.cl_wa};
        String[][] extras = {
                {"12", "9", "Boyfriends-Girlfriends"}, {"9", "Mixed", "Mixed Jokes"},
                {"19", "Love", "Love Jokes"}, {"10", "English", "English Jokes"},
                {"11", "Friend", "Friends Jokes"}, {"13", "Masti", "Masti Jokes"},
                {"18", "Marriage", "Marriage Jokes"}, {"15", "Family", "Family Jokes"},
                {"16", "Husband Wife", "Husband Wife"}, {"17", "Student", "Student-Teacher"},
                {"20", "Whatsapp Fun", "Whatsapp Fun"}};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the intent from the tile just clicked.
            Intent category = shadowOf(menu).getNextStartedActivity();
            assertEquals(ImageAllActivity.class.getName(), category.getComponent().getClassName());
            assertEquals(extras[i][0], category.getStringExtra("id"));
            assertEquals(extras[i][1], category.getStringExtra("to_from"));
            assertEquals(extras[i][2], category.getStringExtra("name"));
        }

        menu.findViewById(R.id.iv_favorite).performClick();
        assertEquals(FavouriteImageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The back icon finishes the menu itself.
        menu.findViewById(R.id.iv_back).performClick();
        assertTrue(menu.isFinishing());
    }
}
