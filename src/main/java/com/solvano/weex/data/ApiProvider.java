/*
 * Builds one shared OkHttp client when the class loads, with a 50-second connect timeout and a
 * 60-second read timeout. In debug mode it also logs full bodies through a JSON logger. weexApi()
 * wraps that client in a new ApiClient on each call and returns a WeexApi service.
 */
package com.solvano.weex.data;

import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.network.ApiClient;
import com.solvano.lib.network.interceptor.JsonLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiProvider {

    private static final OkHttpClient defaultClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS);

        // Debug mode is read once, at class load, so switching it later does not add or remove the
        // logger.
        if (ApiConfig.isDebugMode()) {
            JsonLogger logger = new JsonLogger();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        defaultClient = builder.build();
    }

    public static WeexApi weexApi() {
        // On ApiConfig's host of this call, as ApiClients does, so a switched environment applies.
        return new ApiClient(ApiConfig.getEspappUrl() + "appweb/", defaultClient).createService(WeexApi.class);
    }


}
