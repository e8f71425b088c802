/*
 * Forwards each saved event to GrowingIO on the main thread through MainThreadPoster; init does
 * nothing.
 */
package com.altevia.gfb.main.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.route.PreferenceWriter;
import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONObject;

/**
 * 数据统计上报到 Growing IO 平台
 *
 */
public class GrowingEventTracker implements PreferenceWriter {

    @Override
    public void init(Context context) {
        // empty implements
    }

    @Override
    public void save(final String eventName, final String params) {
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Empty params tracks the name alone; otherwise params must parse as a JSON
                    // object. Parse or tracking exceptions are swallowed, so the event is dropped
                    // without reaching the caller.
                    if (TextUtils.isEmpty(params)) {
                        GrowingIO.getInstance().track(eventName);
                    } else {
                        GrowingIO.getInstance().track(eventName, new JSONObject(params));
                    }
                } catch (Exception ignore) {
                    // ignore
                }
            }
        });
    }
}
