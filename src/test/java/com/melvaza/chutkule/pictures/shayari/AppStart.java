package com.melvaza.chutkule.pictures.shayari;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start in its host (see README): starts the local stand-in server, lets Robolectric
 * create FunnyJokesApplication from the manifest, launches the manifest's launcher activity, runs
 * the splash's 3-second timer and prints what the home screen it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Launched " + splash.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        final Activity home = AppHost.follow(splash);
        AppHost.waitUntil(() -> home.findViewById(R.id.loutad).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("On top: " + home.getClass().getSimpleName());
        ViewGroup list = home.findViewById(R.id.list_ads_app);
        System.out.println("Promoted apps listed: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText());
        }
        AppHost.stopServer();
    }
}
