/*
 * Robolectric tests for the full-screen viewer. It is opened with openViewer from a category tile
 * at a chosen start page, or reached by tapping a favourite. The tests cover the one-based page
 * counter, the files that share and download write, the storage permission request and the
 * settings dialog after a lasting denial, and the offline retry dialogs. They also cover adding
 * and removing favourites, including favourites mode, where a removal shrinks the pager and the
 * screen finishes once none is left. Tests that write files grant STORAGE first. The permission
 * test does not, so it can see the request.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest extends AppHost {
    /**
     * Both storage permissions, granted together on the shadow application so that share and
     * download can write without going through a request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void theViewerCountsPagesAndSharesAndDownloadsThePicture() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Opening at index 3 of a 12-picture category shows "04/" over "12", so the counter is
        // one-based and two digits wide.
        final FullScreenImageActivity viewer = openViewer(R.id.cl_bg, 3);
        final ViewPager pager = viewer.findViewById(R.id.vp_images);
        assertEquals(12, pager.getAdapter().getCount());
        assertTrue(waitUntil(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null));
        // Each page's spinner goes once its own picture is in.
        assertEquals(3, pager.getChildCount());
        assertTrue(waitUntil(() -> spinners(pager) == 0));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("04/", text(viewer, R.id.tv_current));
        assertEquals("12", text(viewer, R.id.tv_total));
        // Next and previous move one page. The counter changes after the page change is handled,
        // so the test waits for "05/" and then for "04/" again.
        viewer.findViewById(R.id.iv_next).performClick();
        assertTrue(waitUntil(() -> text(viewer, R.id.tv_current).equals("05/")));
        viewer.findViewById(R.id.iv_previous).performClick();
        assertTrue(waitUntil(() -> text(viewer, R.id.tv_current).equals("04/")));

        // Share writes the current picture to images/image.png under AppConstants.storageDir. It
        // then starts a chooser whose wrapped intent carries a PNG stream URI from the app's
        // provider authority.
        viewer.findViewById(R.id.iv_share).performClick();
        assertTrue(new File(AppConstants.storageDir, "images/image.png").length() > 0);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals("com.melvaza.chutkule.pictures.shayari.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The download runs on a device without mobile data too.
        wifiOnly(viewer);
        viewer.findViewById(R.id.iv_download).performClick();
        assertTrue(waitUntil(() -> "Image Download Successfully..".equals(ShadowToast.getTextOfLatestToast())));
        // The download is saved under the current picture's name, 04.png for page 3. A second
        // click finds that file and only shows "Image Already Exists..".
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Funny Jokes/Funny Jokes/04.png").length() > 0);
        viewer.findViewById(R.id.iv_download).performClick();
        assertEquals("Image Already Exists..", ShadowToast.getTextOfLatestToast());

        // Back finishes the viewer and empties the shared AppConstants.loadedNames list.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertTrue(AppConstants.loadedNames.isEmpty());
        // Once the viewer is gone, its connection check stops, page changes included.
        launched.pause().stop().destroy();
        goOffline(viewer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The test reads the viewer's noInternetDialog field to confirm that no offline dialog was
        // created after destruction.
        assertNull(viewer.noInternetDialog);
    }

    @Test
    public void offlineTheDownloadOffersRetryAndTheViewerGoesBackToTheMenu() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Starting at index 0 makes the current picture 01.png, the name the download is saved
        // under below.
        final FullScreenImageActivity viewer = openViewer(R.id.cl_bg, 0);
        // Retry once the connection is back downloads the current picture.
        goOffline(viewer);
        viewer.findViewById(R.id.iv_download).performClick();
        // The network comes back before the retry button is pressed, so the retry succeeds.
        goOnline(viewer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> "Image Download Successfully..".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Funny Jokes/Funny Jokes/01.png").length() > 0);

        // Still offline when retry is pressed, so the viewer only toasts "No Internet
        // Connection.". The connection check then raises the "Internet Connection" dialog. Its
        // button finishes the viewer and opens MainMenuActivity with CLEAR_TOP.
        goOffline(viewer);
        viewer.findViewById(R.id.iv_download).performClick();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check Your Internet Connection", shadowOf(retry).getTitle().toString());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> "No Internet Connection.".equals(ShadowToast.getTextOfLatestToast())));

        assertTrue(waitUntil(() -> "Internet Connection".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(viewer::isFinishing));
        Intent menu = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void storageIsAskedForAndWhenDeniedForGoodTheSettingsAreOffered() throws Exception {
        // No permission is granted here. Share asks for it with request code 1 and writes no file.
        final FullScreenImageActivity viewer = openViewer(R.id.cl_bg, 0);
        viewer.findViewById(R.id.iv_share).performClick();
        assertEquals(1, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertFalse(new File(AppConstants.storageDir, "images/image.png").exists());

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denied result with code 10 is fed in directly. With no rationale to show, the viewer
        // opens "Permissions Required", and the dialog's negative button opens this app's details
        // page in Settings.
        viewer.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(settings).getTitle().toString());
        assertEquals("Please allow permission for storage", shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitUntil(() -> !settings.isShowing()));
        Intent details = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + viewer.getPackageName(), details.getDataString());

        // Once a rationale is due, the same denial asks again with code 10 and opens no new
        // dialog, so the latest dialog is still the settings one.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        viewer.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        assertEquals(10, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(settings, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theFavouriteHandlersStoreAndRemoveTheCurrentPicture() throws Exception {
        // Opened from a category, both favourite icons are hidden. The test therefore calls
        // addToFavourite and removeFavourite directly on the picture at loadedNames index 3.
        FullScreenImageActivity viewer = openViewer(R.id.cl_bg, 3);
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_favorite).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_favorite_check).getVisibility());
        String picture = AppConstants.loadedNames.get(3);
        DatabaseHelper database = new DatabaseHelper(viewer);
        viewer.addToFavourite();
        assertTrue(database.isFavourite(picture));
        assertEquals("Image Added In Favourite", ShadowToast.getTextOfLatestToast());
        viewer.removeFavourite();
        assertFalse(database.isFavourite(picture));
        assertEquals("Image Removed From Favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inFavouritesModeRemovalDropsThePictureRebuildsThePagerAndLeavesWhenNoneIsLeft() throws Exception {
        // Tapping the second of two favourites opens the viewer at "02/" of "02". Removing it
        // rebuilds the pager with one page at "01/" of "01", and removing that last one finishes
        // the viewer.
        String first = "http://printphoto:" + port + "/images/9/01.png";
        String second = "http://printphoto:" + port + "/images/9/02.png";
        FavouriteImageActivity favourites = openFavourites(first, second);
        DatabaseHelper database = new DatabaseHelper(favourites);
        ((RecyclerView) favourites.findViewById(R.id.list_data)).getChildAt(1).findViewById(R.id.iv_data).performClick();
        final FullScreenImageActivity viewer = follow(favourites, FullScreenImageActivity.class);
        assertEquals("02/", text(viewer, R.id.tv_current));
        assertEquals("02", text(viewer, R.id.tv_total));

        viewer.removeFavourite();
        assertFalse(database.isFavourite(second));
        assertEquals(1, AppConstants.favoriteNames.size());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals("01/", text(viewer, R.id.tv_current));
        assertEquals("01", text(viewer, R.id.tv_total));
        assertFalse(viewer.isFinishing());

        viewer.removeFavourite();
        assertFalse(database.isFavourite(first));
        assertTrue(AppConstants.favoriteNames.isEmpty());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Counts the pager's laid-out pages whose progress view is still visible. A result of 0 means
     * every loaded page has its picture.
     */
    private static int spinners(ViewPager pager) {
        int showing = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            showing += pager.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return showing;
    }

    /**
     * Reads the current text of a TextView in the viewer, such as the page counter.
     */
    private static String text(FullScreenImageActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }
}
