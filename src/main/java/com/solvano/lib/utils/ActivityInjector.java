package com.solvano.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solvano.lib.AppManager;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that was created last and shows the app's plain toasts. A duration of
 * Toast.LENGTH_SHORT or LENGTH_LONG is taken as it is; a larger one is milliseconds, long from
 * 2000 ms up.
 */
public class ActivityInjector {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static Toast toast;

    public static void inject(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    public static void showToast(String text, int duration) {
        showToast(text, duration, 0L);
    }

    public static void showToast(final String text, final int duration, long delayed) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelToast();
                Context context = AppManager.getInstance().getApplication();
                int length = duration == Toast.LENGTH_LONG || duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                toast = Toast.makeText(context, text, length);
                toast.show();
            }
        }, delayed);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
