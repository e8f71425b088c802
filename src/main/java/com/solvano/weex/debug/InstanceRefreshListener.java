/*
 * Callback that WeexBroadcastReceiver runs when a DEBUG_INSTANCE_REFRESH broadcast arrives.
 */
package com.solvano.weex.debug;

public interface InstanceRefreshListener {
    void onRefresh();
}
