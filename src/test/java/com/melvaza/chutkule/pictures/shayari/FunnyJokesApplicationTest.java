/*
 * Checks the state the application object is in once Robolectric has created it from the manifest:
 * the singleton, the image loader, both interstitials, and the ad ids picked for this package from
 * the server's list.
 */
package com.melvaza.chutkule.pictures.shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunnyJokesApplicationTest extends AppHost {

    @Test
    public void startTakesTheAdIdsOfThisPackageAndLoadsTheInterstitial() throws Exception {
        final FunnyJokesApplication app = (FunnyJokesApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FunnyJokesApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.fbInterstitialAd);

        // The AdMob interstitial exists only after the background read of the ad ids answers, so
        // the main looper is turned until it appears.
        assertTrue(waitUntil(() -> app.adMobInterstitial != null));
        // The matching entry is the second of three, so neither the first nor the last wins.
        assertEquals(3, FunnyJokesApplication.admobIds.size());
        assertEquals("ca-app-pub-test~app-2", FunnyJokesApplication.appId);
        assertEquals("ca-app-pub-test/banner-2", FunnyJokesApplication.bannerId);
        assertEquals("ca-app-pub-test/interstitial-2", FunnyJokesApplication.interstitialId);
        assertEquals("ca-app-pub-test/native-2", FunnyJokesApplication.nativeId);
        // No ad ever loads in this host, so the loaded check and both show calls return false.
        assertFalse(app.isAdMobLoaded());
        assertFalse(app.showAdMobInterstitial());
        assertFalse(app.showFbInterstitial());
    }
}
