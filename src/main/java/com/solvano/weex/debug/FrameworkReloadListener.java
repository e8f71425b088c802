/*
 * Callback that WeexBroadcastReceiver runs when a js_framework_reload broadcast arrives.
 */
package com.solvano.weex.debug;

public interface FrameworkReloadListener {
    void onReload();
}
