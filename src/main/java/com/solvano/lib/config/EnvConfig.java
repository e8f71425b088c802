package com.solvano.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server environment the app talks to. With none chosen, ApiConfig's named hosts stand; a
 * chosen environment sends every call to its one server root (for example the replacement server
 * on this machine). The choice is kept in preferences and read at start-up.
 */
public class EnvConfig {
    static final String PREFS = "env_config";
    static final String KEY_SERVER = "server";
    private static String serverUrl;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        serverUrl = prefs.getString(KEY_SERVER, null);
    }

    /** The chosen environment's root in place of a named host; the host itself when none is chosen. */
    static String resolve(String namedHost) {
        return serverUrl != null ? serverUrl : namedHost;
    }
}
