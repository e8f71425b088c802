/*
 * Routes two broadcast actions to optional listeners: DEBUG_INSTANCE_REFRESH goes to the refresh
 * listener and js_framework_reload to the reload listener. Listeners are set after construction
 * and can be replaced at any time. If a listener is unset, or the action is anything else,
 * onReceive does nothing.
 */
package com.solvano.weex.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeexBroadcastReceiver extends BroadcastReceiver {

    private FrameworkReloadListener reloadListener;
    private InstanceRefreshListener refreshListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first means a null action simply matches neither branch.
        if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if ("js_framework_reload".equals(intent.getAction())) {
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        }
    }

    public void setFrameworkReloadListener(FrameworkReloadListener listener) {
        reloadListener = listener;
    }

    public void setInstanceRefreshListener(InstanceRefreshListener listener) {
        refreshListener = listener;
    }

}
