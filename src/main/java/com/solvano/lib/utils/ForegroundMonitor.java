package com.solvano.lib.utils;

import android.app.Activity;
import android.app.Application;

/**
 * Tells listeners when the app goes to the back and comes to the front again.
 */
public class ForegroundMonitor {

    private static ForegroundMonitor instance;
    private final AppLifecycleHelper helper = new AppLifecycleHelper();

    /**
     * Registers once; later calls keep the first monitor and its listeners.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance.helper);
        }
    }

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void addListener(final ForegroundListener listener) {
        helper.register(new AppLifecycleHelper.Callback() {
            @Override
            public void onAppStart(Activity activity) {
                listener.onForeground(activity);
            }

            @Override
            public void onAppStop(Activity activity) {
                listener.onBackground(activity);
            }
        });
    }

    public interface ForegroundListener {
        void onBackground(Activity activity);

        void onForeground(Activity activity);
    }
}
