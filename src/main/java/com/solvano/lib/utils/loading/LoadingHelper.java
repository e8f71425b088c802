/*
 * Holds the activity whose page it serves. Instances come only from create, since the constructor
 * is private.
 */
package com.solvano.lib.utils.loading;

import android.app.Activity;

/**
 * Loading state of one activity's page.
 */
public class LoadingHelper {
    private final Activity activity;

    private LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public static LoadingHelper create(Activity activity) {
        return new LoadingHelper(activity);
    }
}
