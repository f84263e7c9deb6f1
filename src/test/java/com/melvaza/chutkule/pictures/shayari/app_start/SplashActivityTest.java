/*
 * Follows the launcher activity from launch to its hand-over. It checks the full-screen flag, the
 * screen size saved in preferences, and the bundled database copied byte for byte from the assets.
 * It then checks that the home screen starts exactly when the 3-second timer runs out.
 */
package com.melvaza.chutkule.pictures.shayari.app_start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melvaza.chutkule.pictures.shayari.AppHost;
import com.melvaza.chutkule.pictures.shayari.Util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHost {

    @Test
    public void splashStoresTheScreenSizeCopiesTheDatabaseAndOpensHomeAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        DisplayMetrics metrics = new DisplayMetrics();
        splash.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The stored height and width must equal what the default display reports.
        assertEquals(metrics.heightPixels, AppPreferences.getIntPref(app, AppPreferences.screenHeightKey));
        assertEquals(metrics.widthPixels, AppPreferences.getIntPref(app, AppPreferences.screenWidthKey));

        byte[] bundled = app.getAssets().open("funnyjokes.sql").readAllBytes();
        // The copy runs off the main thread, and the splash's clock stays where it is meanwhile.
        for (int i = 0; i < 200 && !Arrays.equals(bundled, read(app.getDatabasePath("funnyjokes.sql"))); i++) {
            // Polls at most 200 times 50 ms, about ten seconds. read gives null while the file
            // cannot be read, so a copy that has not yet begun keeps the loop going.
            Thread.sleep(50);
        }
        assertArrayEquals(bundled, read(app.getDatabasePath("funnyjokes.sql")));

        // At 2,900 ms the timer has not fired and nothing has been started; the next 100 ms reach
        // 3,000 and start the home screen.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(SplashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Returns the whole file, or null when it cannot be read, such as before the copy has created
     * it.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
