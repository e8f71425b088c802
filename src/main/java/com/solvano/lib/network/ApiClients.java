/*
 * Hands out ApiClient instances cached by their full base URL, and all of them share one lazily
 * built OkHttpClient. Each getter joins ApiConfig's current host with a fixed path, and getClient
 * then returns the cached client or makes a new one. The create*Service helpers take the same
 * path. Switching hosts adds a new entry to the map and leaves the old one in place.
 */
package com.solvano.lib.network;

import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.network.interceptor.JsonLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's shared clients: REST (appweb) on the espapp backup host, REST V2 (appwebv2) on the
 * base host, and the web client on the espapp host. Each call reads the host from ApiConfig, so a
 * switched environment applies to the next call.
 */
public class ApiClients {

    private static final String REST_PATH = "appweb/data/ws/rest/";
    private static final String REST_V2_PATH = "appwebv2/data/ws/rest/";

    private static OkHttpClient httpClient;
    private static final Map<String, ApiClient> clients = new HashMap<>();

    public static ApiClient getRestClient() {
        return getClient(ApiConfig.getEspappBackupUrl() + REST_PATH);
    }

    public static ApiClient getRestV2Client() {
        return getClient(ApiConfig.getBaseUrl() + REST_V2_PATH);
    }

    public static ApiClient getWebClient() {
        return getClient(ApiConfig.getEspappUrl() + REST_PATH);
    }

    public static <T> T createRestService(Class<T> service) {
        return getRestClient().createService(service);
    }

    public static <T> T createRestV2Service(Class<T> service) {
        return getRestV2Client().createService(service);
    }

    /**
     * Being synchronized also covers getHttpClient, which only this method calls, so two threads
     * can't build two OkHttpClients or two clients for one URL.
     */
    private static synchronized ApiClient getClient(String baseUrl) {
        ApiClient client = clients.get(baseUrl);
        if (client == null) {
            client = new ApiClient(baseUrl, getHttpClient());
            clients.put(baseUrl, client);
        }
        return client;
    }

    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            // Debug mode is read once, when the shared client is first built, so a later change
            // does not add or remove the body logger. That logger sends whole request and response
            // bodies through JsonLogger.
            if (ApiConfig.isDebugMode()) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new JsonLogger());
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(interceptor);
            }
            httpClient = builder.build();
        }
        return httpClient;
    }
}
