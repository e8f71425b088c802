// Stand-in for GrowingIO's analytics entry point (an outside analytics service, not served by any
// registry): it starts with a configuration and writes each tracked event to the log.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance = new GrowingIO(configuration);
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public void track(String eventName) {
        Log.d("GrowingIO", eventName);
    }

    public void track(String eventName, JSONObject attributes) {
        Log.d("GrowingIO", eventName + " " + attributes);
    }
}
