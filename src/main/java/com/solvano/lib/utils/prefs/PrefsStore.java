/*
 * Wraps one private SharedPreferences file. Reads go straight to it with the caller's default.
 * Writes go through the Editor from getEditor, which the caller must apply or commit.
 */
package com.solvano.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, under PrefsHelper.
 */
public class PrefsStore {
    private static final String NAME = "gfb_prefs";
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor getEditor() {
        // Each call gives a new Editor, so edits made on two of them are saved separately.
        return prefs.edit();
    }
}
