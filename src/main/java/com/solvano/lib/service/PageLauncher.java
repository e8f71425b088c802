/*
 * ARouter service that opens a path from a Context and returns a string result through
 * OpenCallback.
 */
package com.solvano.lib.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PageLauncher extends IProvider {
    void open(Context context, String path, OpenCallback callback);

    interface OpenCallback {
        void onResult(String data);
    }
}
