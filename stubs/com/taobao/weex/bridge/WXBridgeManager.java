// Stand-in for the Weex SDK's WXBridgeManager (Weex is not served by any registry): the bridge
// thread on which posted work runs, one after another.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;

public class WXBridgeManager {
    private static WXBridgeManager instance;
    private final Handler handler;

    private WXBridgeManager() {
        HandlerThread thread = new HandlerThread("WeexJSBridgeThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized WXBridgeManager getInstance() {
        if (instance == null) {
            instance = new WXBridgeManager();
        }
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }
}
