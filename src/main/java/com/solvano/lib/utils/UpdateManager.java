package com.solvano.lib.utils;

import android.app.Application;

/**
 * Runs the registered update jobs each time the app comes to the front.
 */
public class UpdateManager {

    private static UpdateManager instance;
    private final AppLifecycleHelper helper = new AppLifecycleHelper();

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new UpdateManager();
            application.registerActivityLifecycleCallbacks(instance.helper);
        }
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    public void register(AppLifecycleHelper.Callback callback) {
        helper.register(callback);
    }
}
