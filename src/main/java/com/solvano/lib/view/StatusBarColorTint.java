package com.solvano.lib.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colours. A light colour gets dark status bar icons, a dark (or transparent) one light
 * icons.
 */
public class StatusBarColorTint {

    /**
     * The status bar takes the colour; the content stays below it.
     */
    public static void tint(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decor.setSystemUiVisibility(withIconColor(flags, color));
    }

    public static void fitsTranslucentStatusBar(Activity activity, int color) {
        fitsTranslucentStatusBar(activity, color, true);
    }

    /**
     * fitsSystemWindows true: as tint. False: the status bar turns transparent and the content
     * draws behind it (a title bar's StatusBarLayout then fills the gap); color is the colour
     * under the status bar and picks the icon colour.
     */
    public static void fitsTranslucentStatusBar(Activity activity, int color, boolean fitsSystemWindows) {
        if (fitsSystemWindows) {
            tint(activity, color);
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(withIconColor(flags, color));
    }

    private static int withIconColor(int flags, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return flags;
        boolean light = Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > 0.5;
        return light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
}
