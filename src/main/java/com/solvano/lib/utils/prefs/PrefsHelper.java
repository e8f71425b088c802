/*
 * Lazily created singleton that wraps a PrefsStore to read and write string and boolean
 * preferences. init must store a context before getInstance() is called. The deprecated
 * getInstance(Context) skips that check and builds the instance from whichever context is passed
 * first.
 */
package com.solvano.lib.utils.prefs;

import android.content.Context;

/**
 * sharedPreference 的帮助类，针对该项目进行了一些封装
 */

public class PrefsHelper {

    private PrefsStore store;

    private PrefsHelper(Context context) {
        store = new PrefsStore(context);
    }

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    @Deprecated
    public static PrefsHelper getInstance(Context context) {
        // Once an instance exists, the context passed here is ignored.
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (appContext == null) {
            throw new NullPointerException("先在Application中调用init方法！");
        }

        if (instance == null) {
            instance = new PrefsHelper(appContext);
        }
        return instance;
    }

    /**
     * ssPref中存的字符串默认为null，如果存值是null则替换为该参数中的defValue
     */
    public String getString(String key, String defValue) {
        String result = store.getString(key, defValue);
        // A stored literal "null" counts as missing: if "null" was saved under a key,
        // getString(key, "x") returns "x".
        if (!"null".equals(result)) {
            return result;
        }
        return defValue;

    }

    public void putString(String key, String value) {
        store.getEditor().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean result = store.getBoolean(key, defaultValue);
        if (!"null".equals(result)) {
            return result;
        }
        return defaultValue;
    }

    public void remove(String key) {
        store.getEditor().remove(key).apply();
    }
}
