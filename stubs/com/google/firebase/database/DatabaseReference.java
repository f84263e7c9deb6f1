// Stand-in for the Firebase Realtime Database client: one node of the database. A listener
// gets one real read over HTTP (GET <database url>/<path>.json) on a background thread; the
// result is posted on the main looper as onDataChange, or as onCancelled on any failure, unless
// the listener was removed by then.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the real Firebase client, which keeps a value listener attached and calls onDataChange
 * again each time the node changes later, each add here gives at most one callback, and removing
 * the listener only stops a callback not yet delivered.
 */
public class DatabaseReference {
    private static final int TIMEOUT_MILLIS = 15000;
    private static final Set<ValueEventListener> attached = Collections.synchronizedSet(new HashSet<ValueEventListener>());

    private final String path;

    DatabaseReference(String path) {
        this.path = trimSlashes(path == null ? "" : path);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        attached.add(listener);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url;
        try {
            url = databaseUrl() + "/" + path + ".json";
        } catch (RuntimeException e) {
            postCancelled(mainHandler, listener, e);
            return listener;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final JsonElement value;
                try {
                    value = JsonParser.parseString(fetch(url));
                } catch (IOException | RuntimeException e) {
                    postCancelled(mainHandler, listener, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attached.contains(listener)) {
                            listener.onDataChange(new DataSnapshot(value));
                        }
                    }
                });
            }
        }, "database-read-" + path);
        reader.setDaemon(true);
        reader.start();
        return listener;
    }

    private static void postCancelled(Handler handler, final ValueEventListener listener,
            final Throwable cause) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (attached.contains(listener)) {
                    listener.onCancelled(new DatabaseError("Read failed: " + cause, cause));
                }
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener);
    }

    private static String databaseUrl() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new IllegalStateException("No application context to read firebase_database_url from");
        }
        int id = context.getResources().getIdentifier("firebase_database_url", "string",
                context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("String resource firebase_database_url is missing");
        }
        String url = context.getString(id).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String trimSlashes(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && text.charAt(start) == '/') {
            start++;
        }
        while (end > start && text.charAt(end - 1) == '/') {
            end--;
        }
        return text.substring(start, end);
    }
}
