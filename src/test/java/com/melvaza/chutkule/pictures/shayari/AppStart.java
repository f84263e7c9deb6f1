package com.melvaza.chutkule.pictures.shayari;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (see README): starts the local stand-in server, lets Robolectric
 * create FunnyJokesApplication from the manifest, launches the manifest's launcher activity, runs
 * the splash's 3-second timer and prints what the home screen it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppHost {

    @Test
    public void start() throws Exception {
        Activity home = openHome();
        System.out.println("On top: " + home.getClass().getSimpleName());
        ViewGroup list = home.findViewById(R.id.list_ads_app);
        System.out.println("Promoted apps listed: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText());
        }
        stopServer();
    }
}
