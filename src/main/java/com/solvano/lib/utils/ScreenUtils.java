package com.solvano.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * Screen metrics taken once at start-up. AutoLayoutConfigHooker rewrites the height field "a" to
 * include the status bar. Layout sizes come from a 750 x 1334 px design and are scaled to the
 * screen.
 */
public class ScreenUtils {
    /** Design size the px values of the layouts refer to. */
    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 1334;
    private static final Random RANDOM = new Random();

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

    public static int getSourceScreenWidth() {
        return DESIGN_WIDTH;
    }

    public static int getTargetScreenWidth() {
        return metrics.widthPixels;
    }

    /** dp to px. */
    public static int dp2px(int dp) {
        return Math.round(dp * metrics.density);
    }

    /** A design width (px) scaled to the screen width. */
    public static int scaleWidth(int designPx) {
        return Math.round(designPx * (float) metrics.widthPixels / DESIGN_WIDTH);
    }

    /** A design height (px) scaled to the screen height. */
    public static int scaleHeight(int designPx) {
        return Math.round(designPx * (float) a / DESIGN_HEIGHT);
    }

    /** A random int from 1 to bound, so it can serve as a bound itself. */
    public static int random(int bound) {
        return RANDOM.nextInt(bound) + 1;
    }
}
