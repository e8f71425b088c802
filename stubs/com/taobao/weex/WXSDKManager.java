// Stand-in for the Weex SDK's WXSDKManager (Weex is not served by any registry): fireEvent hands a
// component's event to the page's script; this stand-in runs no script, so it goes nowhere.
package com.taobao.weex;

import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager instance = new WXSDKManager();

    public static WXSDKManager getInstance() {
        return instance;
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
    }
}
