/*
 * Exercises the home screen with its promoted apps served by the local server. It covers the
 * listing and its links, the spinner left on when the server is down, the house ad shown before
 * the policy screen, and the back dialog with its rate and yes paths. Outgoing intents are read
 * one at a time from Robolectric's record, so each read must follow the click it checks.
 */
package com.melvaza.chutkule.pictures.shayari.app_start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.melvaza.chutkule.pictures.shayari.Activity.ExitActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.PolicyActivity;
import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.Model.AdsModel;
import com.melvaza.chutkule.pictures.shayari.R;
import com.melvaza.chutkule.pictures.shayari.adapter.AdsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest extends AppHost {
    /**
     * The app's own store listing, which must never be among the promoted apps.
     */
    private static final String OWN_LISTING = "https://play.google.com/store/apps/details?id=com.melvaza.chutkule.pictures.shayari";

    @Test
    public void homeListsThePromotedAppsButItsOwnAndOpensTheirLinks() throws Exception {
        SplashHomeActivity home = openHome();
        // Takes any intent home has already recorded off the queue, so that later reads see only
        // what the test's clicks start.
        shadowOf(home).getNextStartedActivity();
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        LinearLayout banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Of the six apps read, five reach the adapter, and no entry of otherAds is this app's own
        // listing.
        assertEquals(6, SplashHomeActivity.allAds.size());
        for (AdsModel ad : SplashHomeActivity.otherAds) {
            assertFalse(ad.playurl.equals(OWN_LISTING));
        }
        RecyclerView list = home.findViewById(R.id.list_ads_app);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(5, list.getAdapter().getItemCount());
        final View row = list.getChildAt(1);
        assertEquals("Kite Sky Runner", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        View frame = row.findViewById(R.id.fl_ad_image);
        assertTrue(AdsAdapter.imageWidth > 0);
        // The image frame is square, both sides set to AdsAdapter.imageWidth.
        assertEquals(AdsAdapter.imageWidth, frame.getLayoutParams().width);
        assertEquals(AdsAdapter.imageWidth, frame.getLayoutParams().height);
        // The frame shows up later than the layout, so waitUntil turns the looper until it is
        // visible.
        assertTrue(waitUntil(() -> row.findViewById(R.id.fl_ad_image).getVisibility() == View.VISIBLE));

        row.findViewById(R.id.iv_ad_image).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Grid row 1 is otherAds' second entry, so clicking its image must open that app's store
        // link.
        assertEquals(SplashHomeActivity.otherAds.get(1).playurl, store.getDataString());
    }

    @Test
    public void aFailedReadLeavesTheSpinner() throws Exception {
        // With the server down, the read of the promoted apps fails.
        stopServer();
        try {
            SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
            // The failure shows as a log entry under tag MMM. After it, the spinner must still
            // show and the ad layout must stay gone.
            assertTrue(waitUntil(() -> !ShadowLog.getLogsForTag("MMM").isEmpty()));
            assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.loutad).getVisibility());
        } finally {
            // Every test in the class shares the server. startServer starts one only when the
            // field is null, as stopServer left it, so the server comes back on the same port.
            startServer();
        }
    }

    @Test
    public void startShowsTheHouseAdThenThePolicyScreen() throws Exception {
        SplashHomeActivity home = openHome();
        home.findViewById(R.id.start).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String name = ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString();
        AdsModel shown = null;
        // The dialog shows one promoted app; finding it by name gives the link that both of its
        // buttons must open.
        for (AdsModel ad : SplashHomeActivity.otherAds) {
            if (ad.name.equals(name)) {
                shown = ad;
            }
        }
        assertTrue(waitUntil(() -> dialog.findViewById(R.id.fl_ad_image).getVisibility() == View.VISIBLE));
        dialog.findViewById(R.id.btn_download).performClick();
        assertEquals(shown.playurl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.iv_ad_image).performClick();
        assertEquals(shown.playurl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the house ad and goes on to the policy screen.
        assertEquals(PolicyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With no promoted apps the policy screen opens at once.
        SplashHomeActivity.otherAds.clear();
        home.findViewById(R.id.start).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog is still the earlier one, so no house ad was shown this time.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksFirstAndYesLeadsThroughTheHouseAdToTheExit() throws Exception {
        SplashHomeActivity home = openHome();
        shadowOf(home).getNextStartedActivity();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit question carries a banner AdView in its placeholder.
        assertTrue(((FrameLayout) dialog.findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof AdView);
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and leaves home running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // Nothing handles market: here, so the web store opens instead.
        Application app = RuntimeEnvironment.getApplication();
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.btn_ratenow).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
        // Turned off again so that the starts reached through yes are recorded without a resolver.
        shadowOf(app).checkActivities(false);

        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // Yes closes the question and shows the house ad; its cancel leads on to ExitActivity.
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertTrue(houseAd.isShowing());
        houseAd.findViewById(R.id.btn_cancel).performClick();
        ExitActivity exit = follow(home, ExitActivity.class);
        // ExitActivity is already finishing once set up, and home has started nothing after it.
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
