package com.solvano.lib.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, at once in the queue or after a delay.
 */
public class MainThreadPoster {
    private final Handler handler;

    private MainThreadPoster() {
        handler = new Handler(Looper.getMainLooper());
    }

    private static class InstanceHolder {
        private static final MainThreadPoster instance = new MainThreadPoster();
    }

    public static MainThreadPoster getInstance() {
        return InstanceHolder.instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
