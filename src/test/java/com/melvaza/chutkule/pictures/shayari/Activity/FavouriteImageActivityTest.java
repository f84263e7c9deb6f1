/*
 * Robolectric tests for the favourites screen, driven through AppHost helpers. openFavourites
 * takes the picture URLs to start with, waitUntil polls a condition, and goOffline cuts the
 * network. The main test walks the two-column list. It waits for each row's spinner to clear, taps
 * a row to open the viewer at that index, then long-presses rows to delete them until the
 * no-photos text replaces the list. The other two tests cover the empty screen and the offline
 * dialog. Deletions are checked in the database and in the shared AppConstants.favoriteNames list.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavouriteImageActivityTest extends AppHost {

    @Test
    public void favouritesAreListedOpenedAndDeletedDownToTheNoPhotosText() throws Exception {
        String first = "http://printphoto:" + port + "/images/19/01.png";
        String second = "http://printphoto:" + port + "/images/19/02.png";
        final FavouriteImageActivity favourites = openFavourites(first, second);
        // This helper opens the same database file the screen uses, so it sees the rows the screen
        // deletes.
        DatabaseHelper database = new DatabaseHelper(favourites);
        final RecyclerView list = favourites.findViewById(R.id.list_data);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        // Each row's spinner goes once its own picture is in.
        assertTrue(waitUntil(() -> list.getChildAt(0).findViewById(R.id.pb_show).getVisibility() == View.GONE
                && list.getChildAt(1).findViewById(R.id.pb_show).getVisibility() == View.GONE));

        // The tapped position goes into AppConstants.selectedIndex, not the intent, so the index
        // is checked there: tapping row 1 leaves 1.
        list.getChildAt(1).findViewById(R.id.iv_data).performClick();
        Intent viewer = shadowOf(favourites).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("favourite", viewer.getStringExtra("to_from"));
        assertEquals(1, AppConstants.selectedIndex);

        // After the first deletion one favourite is left. The database row, the shared list and
        // the snackbar all reflect it, and the list is still shown.
        deleteFirstRow(list);
        assertFalse(database.isFavourite(first));
        assertEquals(1, AppConstants.favoriteNames.size());
        // The snackbar view appears only after the deletion has been handled, so the test waits
        // for it before reading its text.
        assertTrue(waitUntil(() -> favourites.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals("Image Deleted Successfully", ((TextView) favourites.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(waitUntil(() -> list.getChildCount() == 1));
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_photos).getVisibility());

        // Deleting the last row hides the list and shows tv_no_photos instead.
        deleteFirstRow(list);
        assertFalse(database.isFavourite(second));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The more icon still opens the developer's store page when the screen is empty.
        favourites.findViewById(R.id.iv_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", shadowOf(favourites).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoFavouritesOnlyTheNoPhotosTextShowsAndOfflineNoDialogComes() throws Exception {
        FavouriteImageActivity favourites = openFavourites();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.list_data).getVisibility());
        // With no favourites, going offline and running a second of main-looper time raises no
        // dialog. Compare the next test, where one favourite is enough for the dialog to appear.
        goOffline(favourites);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineWithFavouritesTheInternetDialogClosesTheScreen() throws Exception {
        // A screen that is gone checks no more.
        FavouriteImageActivity left = openFavourites("http://printphoto:" + port + "/images/19/03.png");
        // launched is the controller of the screen just opened. Destroying it before going offline
        // shows that a destroyed screen raises no dialog.
        launched.pause().stop().destroy();
        goOffline(left);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Relaunching with the same intent brings back a live screen with the favourite, and this
        // screen does show the offline dialog.
        final FavouriteImageActivity favourites = launch(left.getIntent());
        assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(offline).getTitle().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(favourites::isFinishing));
    }

    /**
     * Long-presses row 0 and confirms the delete. The removal can land after the click returns, so
     * the helper waits until favoriteNames shrinks by exactly one, for example from 2 to 1.
     */
    private static void deleteFirstRow(RecyclerView list) throws Exception {
        final int before = AppConstants.favoriteNames.size();
        list.getChildAt(0).findViewById(R.id.iv_data).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure To Delete Image..?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> AppConstants.favoriteNames.size() == before - 1));
    }
}
