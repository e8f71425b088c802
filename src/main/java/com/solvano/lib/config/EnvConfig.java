package com.solvano.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server environment the app talks to: "online" is ApiConfig's named hosts; "local" sends
 * every call to one server root, the replacement server on this machine. The environment and the
 * local root come from the system properties gfb.env and gfb.server when set, else from what
 * select() stored in preferences. A choice applies to the next call.
 */
public class EnvConfig {
    public static final String ONLINE = "online";
    public static final String LOCAL = "local";
    public static final String[] ENVIRONMENTS = {ONLINE, LOCAL};

    static final String PREFS = "env_config";
    static final String KEY_ENV = "env";
    static final String KEY_SERVER = "server";
    private static String env = ONLINE;
    private static String serverUrl;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        env = System.getProperty("gfb.env", prefs.getString(KEY_ENV, ONLINE));
        serverUrl = System.getProperty("gfb.server", prefs.getString(KEY_SERVER, null));
    }

    /**
     * Chooses and stores the environment; serverUrl is the local server's root (e.g.
     * "http://127.0.0.1:8080/"), unused online.
     */
    public static void select(Context context, String env, String serverUrl) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ENV, env).putString(KEY_SERVER, serverUrl).apply();
        EnvConfig.env = env;
        EnvConfig.serverUrl = serverUrl;
    }

    public static String getEnv() {
        return env;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /** The local server's root in place of a named host; the host itself online. */
    static String resolve(String namedHost) {
        return LOCAL.equals(env) && serverUrl != null ? serverUrl : namedHost;
    }
}
