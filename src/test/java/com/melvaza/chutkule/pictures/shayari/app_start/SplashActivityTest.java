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

import java.io.InputStream;
import java.nio.file.Files;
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
        assertEquals(metrics.heightPixels, AppPreferences.getIntPref(app, AppPreferences.primaryKey));
        assertEquals(metrics.widthPixels, AppPreferences.getIntPref(app, AppPreferences.secondaryKey));

        InputStream bundled = app.getAssets().open("funnyjokes.sql");
        assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(app.getDatabasePath("funnyjokes.sql").toPath()));

        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(SplashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
