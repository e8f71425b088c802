package com.solvano.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts started activities: the first start is the app coming to the front, the last stop the app
 * going to the back.
 */
public class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private final List<Callback> callbacks = new ArrayList<>();
    /** Activities seen starting, so a stop of one started before registration is ignored. */
    private final Set<Activity> started = new HashSet<>();

    public void register(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started.add(activity) && started.size() == 1) {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onAppStart(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onAppStop(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface Callback {
        void onAppStart(Activity activity);

        void onAppStop(Activity activity);
    }
}
