package com.melvaza.chutkule.pictures.shayari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Runs the app in Robolectric the way Android would: the local stand-in server on the port of the
 * app's own setting, the main looper turned until the background work has answered, and each
 * activity that a screen starts created in turn.
 */
public class AppHost {
    public static LocalServer server;

    public static void startServer() throws Exception {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.image_api_base_url);
            server = new LocalServer(Uri.parse(url).getPort());
            server.start();
        }
    }

    public static void stopServer() {
        server.stop();
        server = null;
    }

    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Creates and resumes the activity that the given intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Follows the last activity the given one started.
     */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        return launch(shadowOf(from).getNextStartedActivity());
    }
}
