/*
 * ARouter service that starts from a serialized string and reports a granted flag with the result
 * Intent through ActivityResultCallback; it also exposes reset.
 */
package com.solvano.lib.route;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ResultLauncher extends IProvider {
    void reset();

    void startForResult(String serialized, ActivityResultCallback callback);

    interface ActivityResultCallback {
        void onResult(boolean granted, Intent data);
    }
}
