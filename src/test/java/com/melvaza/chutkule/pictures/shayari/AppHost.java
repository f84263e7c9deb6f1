package com.melvaza.chutkule.pictures.shayari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.chutkule.pictures.shayari.Activity.FavouriteImageActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.FullScreenImageActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.ImageAllActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.MainMenuActivity;
import com.melvaza.chutkule.pictures.shayari.Activity.PolicyActivity;
import com.melvaza.chutkule.pictures.shayari.Util.AppConstants;
import com.melvaza.chutkule.pictures.shayari.app_start.SplashHomeActivity;
import com.melvaza.chutkule.pictures.shayari.database.DatabaseHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import localserver.LocalServer;

/**
 * Runs the app in Robolectric the way Android would: the local stand-in server on the port of the
 * app's own setting, the main looper turned until the background work has answered, and each
 * activity that a screen starts created in turn.
 */
public abstract class AppHost {
    public static LocalServer server;
    public static int port;
    /**
     * The controller of the activity that launch created last, to take it on through its life.
     */
    public static ActivityController<? extends Activity> launched;
    private static Path storage;

    /**
     * Called before the application is created, so that its own start finds the server up; the
     * port is read from the app's setting in its resources.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")));
            Matcher url = Pattern.compile("name=\"image_api_base_url\">([^<]*)<").matcher(strings);
            url.find();
            port = Uri.parse(url.group(1)).getPort();
            server = new LocalServer(port);
            server.start();
        }
    }

    /**
     * Frames follow the clock, so that the house ad's endless shake waits for time to pass. The
     * app's shared lists start empty, as in a new process, and its storage folder is emptied: the
     * external storage stays in one place, since the app keeps its path from the first use.
     */
    @Before
    public void newProcess() throws IOException {
        ShadowChoreographer.setPaused(true);
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        try (Stream<Path> files = Files.walk(storage)) {
            files.sorted(Comparator.reverseOrder()).filter(file -> !file.equals(storage)).forEach(file -> file.toFile().delete());
        }
        AppConstants.loadedNames.clear();
        AppConstants.favoriteNames.clear();
        SplashHomeActivity.otherAds.clear();
    }

    public static void stopServer() {
        server.stop();
        server = null;
    }

    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // The clock moves on too, for the delayed work of the libraries' own threads.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The app's own start up to its home screen: the launcher activity, the splash's 3 seconds,
     * then the home screen once its promoted apps are listed.
     */
    public static SplashHomeActivity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        final SplashHomeActivity home = follow(splash, SplashHomeActivity.class);
        waitUntil(() -> home.findViewById(R.id.loutad).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home;
    }

    /**
     * Every network of the given context's connectivity service disconnected.
     */
    public static void goOffline(Context context) {
        setNetworks(context, NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Every network of the given context's connectivity service connected again.
     */
    public static void goOnline(Context context) {
        setNetworks(context, NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * A connected wifi network alone, as on a device without mobile data. The host keeps the
     * networks by type in a map that it offers no way to remove from.
     */
    public static void wifiOnly(Context context) throws ReflectiveOperationException {
        Field byType = ShadowConnectivityManager.class.getDeclaredField("networkTypeToNetworkInfo");
        byType.setAccessible(true);
        ((Map<?, ?>) byType.get(null)).remove(ConnectivityManager.TYPE_MOBILE);
        setNetworks(context, NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
    }

    private static void setNetworks(Context context, NetworkInfo.State state, int... types) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : types) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
    }

    /**
     * Creates and resumes the activity that the given intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched = controller;
        return controller.get();
    }

    /**
     * Home's start button, through the house ad, to the start screen.
     */
    public static PolicyActivity openPolicy() throws Exception {
        SplashHomeActivity home = openHome();
        home.findViewById(R.id.start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        return follow(home, PolicyActivity.class);
    }

    /**
     * The start screen's start button to the menu.
     */
    public static MainMenuActivity openMenu() throws Exception {
        PolicyActivity policy = openPolicy();
        policy.findViewById(R.id.start).performClick();
        return follow(policy, MainMenuActivity.class);
    }

    /**
     * The menu's tile to its category, once the pictures are listed and laid out.
     */
    public static ImageAllActivity openCategory(int tile) throws Exception {
        MainMenuActivity menu = openMenu();
        menu.findViewById(tile).performClick();
        final ImageAllActivity category = follow(menu, ImageAllActivity.class);
        waitUntil(() -> ((RecyclerView) category.findViewById(R.id.list_data)).getChildCount() > 0);
        return category;
    }

    /**
     * The menu's favourite icon to the favourites screen, with the given pictures stored as
     * favourites once the splash has put the bundled database in place, and laid out.
     */
    public static FavouriteImageActivity openFavourites(String... pictures) throws Exception {
        MainMenuActivity menu = openMenu();
        DatabaseHelper database = new DatabaseHelper(menu);
        for (String picture : pictures) {
            database.insertImage(null, picture);
        }
        menu.findViewById(R.id.iv_favorite).performClick();
        final FavouriteImageActivity favourites = follow(menu, FavouriteImageActivity.class);
        waitUntil(() -> ((RecyclerView) favourites.findViewById(R.id.list_data)).getChildCount() == pictures.length);
        return favourites;
    }

    /**
     * A category's picture, through the house ad, to the viewer.
     */
    public static FullScreenImageActivity openViewer(int tile, int position) throws Exception {
        ImageAllActivity category = openCategory(tile);
        ((RecyclerView) category.findViewById(R.id.list_data)).getChildAt(position).findViewById(R.id.iv_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        return follow(category, FullScreenImageActivity.class);
    }

    /**
     * Follows the given one to the activity of the given type that it started.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return launch(next);
    }
}
