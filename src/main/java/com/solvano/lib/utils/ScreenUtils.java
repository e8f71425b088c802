package com.solvano.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics taken once at start-up. AutoLayoutConfigHooker rewrites the height field "a" to
 * include the status bar.
 */
public class ScreenUtils {
    /** Screen height in px. */
    private static int a;
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        a = metrics.heightPixels;
    }

    public static int getScreenHeight() {
        return a;
    }
}
