/*
 * Robolectric tests for the category grid. They follow a menu tile to the screen and check what it
 * shows: a progress dialog until the server's answer fills a two-column list of 12 pictures, an
 * AdMob banner, rows sized from the stored screen width, and a house ad between a tap and the
 * viewer. Three failures are covered against servers the test binds on the shared port. A 503 only
 * ends the wait, a socket that never answers gives "Time Out", and a refused connection gives
 * "Server Error". Going offline gives the "Internet Connection" dialog, which closes the screen.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.Util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageAllActivityTest extends AppHost {

    @Test
    public void aCategoryListsItsPicturesFromTheServerInTwoColumns() throws Exception {
        MainMenuActivity menu = openMenu();
        menu.findViewById(R.id.cl_bg).performClick();
        ImageAllActivity category = follow(menu, ImageAllActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The category screen's banner is an AdMob AdView placed as the first child of adMobView.
        assertTrue(((RelativeLayout) category.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);

        final RecyclerView list = category.findViewById(R.id.list_data);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        assertFalse(progress.isShowing());
        assertEquals("Boyfriends-Girlfriends", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(12, list.getAdapter().getItemCount());
        // The server's answer fills the shared AppConstants.imageList, so index 11 is the last of
        // the 12 pictures.
        assertTrue(AppConstants.imageList.get(11).getImageUrl().endsWith("/images/12/12.png"));
        final ImageView picture = list.getChildAt(0).findViewById(R.id.iv_data);
        // The row height is the stored screen width divided by 1.75 and truncated, for example
        // 1080 / 1.75 = 617.14, so 617.
        assertEquals((int) (AppPreferences.getIntPref(category, AppPreferences.screenWidthKey) / 1.75), picture.getLayoutParams().height);
        assertTrue(waitUntil(() -> picture.getDrawable() != null));
        // Each row's spinner goes once its own picture is in.
        assertTrue(list.getChildCount() > 1);
        assertTrue(waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.pb_show).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        }));

        // The more icon opens the developer's store page. The back icon then finishes the screen.
        category.findViewById(R.id.iv_more).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDevStudio", shadowOf(category).getNextStartedActivity().getDataString());
        category.findViewById(R.id.iv_back).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void tappingAPictureGoesThroughTheHouseAdToTheViewerAtThatPicture() throws Exception {
        // The cl_lv tile opens the Love category. Tapping row 3 first shows the house ad dialog
        // with an app name filled in. Cancelling it goes on to the viewer with to_from "Love" and
        // selectedIndex 3.
        ImageAllActivity category = openCategory(R.id.cl_lv);
        ((RecyclerView) category.findViewById(R.id.list_data)).getChildAt(3).findViewById(R.id.iv_data).performClick();
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertTrue(houseAd.isShowing());
        assertFalse(((TextView) houseAd.findViewById(R.id.tv_app_name)).getText().toString().isEmpty());
        houseAd.findViewById(R.id.btn_cancel).performClick();
        Intent viewer = shadowOf(category).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Love", viewer.getStringExtra("to_from"));
        assertEquals(3, AppConstants.selectedIndex);
    }

    @Test
    public void aStalledServerGivesTimeOutAndARefusedOneServerErrorEachClosingTheScreenAndAnErrorStatusEndsTheWait() throws Exception {
        // The shared server is stopped so the test can bind its own servers on port. The outer
        // finally starts it again for later tests.
        stopServer();
        try {
            // Answers every path with status 503 and no body. The screen only has to take down its
            // progress dialog, and no closing is asserted.
            HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            });
            failing.start();
            try {
                launch(categoryIntent());
                final Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress.isShowing());
                assertTrue(waitUntil(() -> !progress.isShowing()));
            } finally {
                failing.stop(0);
            }

            // The socket is bound but never accepts, so the connection waits in the backlog with
            // no reply until the client times out. That brings up "Time Out", whose positive
            // button finishes the screen.
            try (ServerSocket stalled = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                ImageAllActivity category = launch(categoryIntent());
                waitForAlert("Time Out").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue(waitUntil(category::isFinishing));
            }
            // With the socket closed, nothing listens on port, so the connection is refused. That
            // brings up "Server Error", and its negative button also finishes the screen.
            ImageAllActivity category = launch(categoryIntent());
            waitForAlert("Server Error").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(waitUntil(category::isFinishing));
        } finally {
            startServer();
        }
    }

    @Test
    public void withoutNetworkTheInternetDialogClosesTheScreen() throws Exception {
        // A paused screen checks no more.
        ActivityController<ImageAllActivity> controller = Robolectric.buildActivity(ImageAllActivity.class, categoryIntent()).setup();
        ImageAllActivity category = controller.get();
        controller.pause();
        goOffline(category);
        // Five seconds of main-looper time pass while the screen is paused, and the progress
        // dialog is still the latest. Resuming brings up the offline dialog at once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        controller.resume();
        android.app.AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(offline).getTitle().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(category::isFinishing));
    }

    /**
     * Carries the same id, to_from and name extras that the cl_bg tile sends.
     */
    private static Intent categoryIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ImageAllActivity.class)
                .putExtra("id", "12").putExtra("to_from", "9").putExtra("name", "Boyfriends-Girlfriends");
    }

    /**
     * An androidx AlertDialog is not an android.app.AlertDialog, so it is found through
     * ShadowDialog. Its title is read from the appcompat alertTitle view once the dialog is
     * showing.
     */
    private static AlertDialog waitForAlert(final String title) throws Exception {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView titleView = alert.findViewById(androidx.appcompat.R.id.alertTitle);
        assertNotNull(titleView);
        assertEquals(title, titleView.getText().toString());
        return alert;
    }
}
