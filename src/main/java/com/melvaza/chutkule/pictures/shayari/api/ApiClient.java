/*
 * Builds the Retrofit client for the image server's category endpoint. Each getService call makes
 * a new Retrofit instance with three settings: the base URL read from the application's string
 * resources, a Gson converter that turns response bodies into ImageResponse, and a callback
 * executor that hands every enqueue callback to the main looper. Callers get an ImageService whose
 * calls they enqueue.
 */
package com.melvaza.chutkule.pictures.shayari.api;

import android.os.Handler;
import android.os.Looper;

import com.melvaza.chutkule.pictures.shayari.FunnyJokesApplication;
import com.melvaza.chutkule.pictures.shayari.Model.ImageResponse;
import com.melvaza.chutkule.pictures.shayari.R;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Client of the image server, whose base URL is the image_api_base_url setting.
 */
public class ApiClient {

    public interface ImageService {
        /**
         * The id string fills the path segment, so getCategoryImages("12") requests
         * api/category/12 relative to the base URL.
         */
        @GET("api/category/{id}")
        Call<ImageResponse> getCategoryImages(@Path("id") String id);
    }

    /**
     * Callbacks are delivered on the main thread, where the screens update their views.
     */
    public static ImageService getService() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FunnyJokesApplication.getInstance().getString(R.string.image_api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main-thread handler means onResponse and onFailure run on
                        // the main thread, where views can be changed.
                        mainHandler.post(command);
                    }
                })
                .build();
        return retrofit.create(ImageService.class);
    }
}
