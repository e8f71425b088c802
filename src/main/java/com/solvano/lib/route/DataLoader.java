/*
 * ARouter service that loads data for a parameter map and returns an int code and a result map
 * through DataCallback.
 */
package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface DataLoader extends IProvider {

    void load(Context context, Map<String, Object> params, DataCallback callback);

    interface DataCallback {
        void onLoaded(int code, Map<String, Object> data);
    }
}
