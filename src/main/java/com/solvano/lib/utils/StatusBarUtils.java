/*
 * Gives the status bar height in px, read by name through ScreenUtils2.dimension, or 0 when the
 * resource is missing.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    public static int getStatusBarHeight(Resources resources) {
        return ScreenUtils2.dimension(resources, "status_bar_height");
    }
}
