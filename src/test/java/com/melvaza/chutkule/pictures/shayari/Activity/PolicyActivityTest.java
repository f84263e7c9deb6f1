/*
 * Drives the start screen that openPolicy reaches from home through the house ad, checking its two
 * ad slots and where each button leads. It also checks the toast shown when nothing resolves the
 * policy link and that back finishes the screen. Each outgoing intent is read from Robolectric's
 * record of started activities.
 */
package com.melvaza.chutkule.pictures.shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest extends AppHost {

    @Test
    public void startScreenOpensTheMenuThePolicyTheStoreAndTheShareChooser() throws Exception {
        PolicyActivity policy = openPolicy();
        // The banner container must hold an AdView as its first child, and the native slot must
        // itself be a NativeAdLayout.
        assertTrue(((LinearLayout) policy.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertTrue(policy.findViewById(R.id.native_ad_container) instanceof NativeAdLayout);

        policy.findViewById(R.id.start).performClick();
        // getNextStartedActivity takes recorded intents off one at a time, so each check must come
        // right after the click it is about.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());

        policy.findViewById(R.id.policy).performClick();
        assertEquals("https://apppolicy.example/policy.html", shadowOf(policy).getNextStartedActivity().getDataString());
        // From here Robolectric starts only intents that some activity resolves. None resolves the
        // policy link, so the start fails and the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        policy.findViewById(R.id.policy).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle this request."));
        // Turned off again so that the later clicks are recorded whether or not anything resolves
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        policy.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + policy.getPackageName(), shadowOf(policy).getNextStartedActivity().getDataString());

        policy.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent itself in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(policy.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.melvaza.chutkule.pictures.shayari"));

        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
