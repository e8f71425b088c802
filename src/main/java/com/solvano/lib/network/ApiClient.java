/*
 * Wraps one Retrofit built on the caller's OkHttpClient, with two converters that share
 * ExtraParser's Gson; createService turns an annotated interface into calls against the base URL.
 */
package com.solvano.lib.network;

import com.solvano.lib.network.converter.GFBConverterFactory;
import com.solvano.lib.utils.ExtraParser;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for one base URL; service paths are relative to it. Callbacks run on the main
 * thread.
 */
public class ApiClient {

    private final Retrofit retrofit;

    public ApiClient(String baseUrl, OkHttpClient client) {
        // Retrofit asks converter factories in the order added, so GFBConverterFactory goes first
        // and declines any type it does not handle, leaving it to Gson; Handler::post serves as
        // the callback executor.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(new GFBConverterFactory(ExtraParser.getGson()))
                .addConverterFactory(GsonConverterFactory.create(ExtraParser.getGson()))
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
