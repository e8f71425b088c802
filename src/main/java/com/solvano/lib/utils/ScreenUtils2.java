/*
 * Reads screen and system bar sizes. The display size comes from the WindowManager. The navigation
 * bar height comes from the platform's own dimension resource, looked up by name through
 * dimension, and StatusBarUtils uses the same helper for the status bar.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils2 {

    /**
     * {width, height} in px; withNavigationBar counts the navigation bar into the height.
     */
    public static int[] getScreenSize(Context context, boolean withNavigationBar) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (withNavigationBar) {
            // getRealSize gives the full display, navigation bar area included, while getSize
            // gives the part apps can use.
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return new int[]{size.x, size.y};
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context.getResources(), "navigation_bar_height");
    }

    static int dimension(Resources resources, String name) {
        // getIdentifier returns 0 when the platform has no such resource, so a missing bar size
        // gives 0 rather than an exception.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
