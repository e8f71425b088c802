package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.d.e.d;

import java.util.Map;

public interface DataLoader extends d {

    /**
     * Loads with untyped parameters and reports back a code plus a result map.
     */
    void load(Context context, Map<String, Object> params, DataCallback callback);

    interface DataCallback {
        void onLoaded(int code, Map<String, Object> data);
    }
}
