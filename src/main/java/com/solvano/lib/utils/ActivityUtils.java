package com.solvano.lib.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * False for a null activity or one that is finishing or destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
