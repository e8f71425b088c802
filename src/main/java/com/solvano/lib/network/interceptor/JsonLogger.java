package com.solvano.lib.network.interceptor;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs OkHttp's lines, printing JSON bodies indented.
 */
public class JsonLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        String text = message;
        if (message.startsWith("{") || message.startsWith("[")) {
            try {
                text = new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(message));
            } catch (JsonParseException e) {
                // not JSON after all: logged as it came
            }
        }
        Log.d("OkHttp", text);
    }
}
