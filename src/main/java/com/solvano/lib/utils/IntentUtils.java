package com.solvano.lib.utils;

import android.content.Intent;

public class IntentUtils {

    /**
     * The string extra, or null when the intent or the extra is missing.
     */
    public static String getStringExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
