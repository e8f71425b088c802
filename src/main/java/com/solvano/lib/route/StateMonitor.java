/*
 * ARouter service that registers one StateCallback for start, stop and error events.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 状态监听
 */
public interface StateMonitor extends IProvider {

    void setListener(StateCallback callback);

    interface StateCallback {
        void onStart();

        void onStop();

        void onError();
    }
}
