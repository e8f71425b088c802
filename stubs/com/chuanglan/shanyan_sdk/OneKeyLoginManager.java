// Stand-in for Chuanglan's one-key login SDK (a carrier sign-in service, not rebuilt here): init
// keeps the app's id; no carrier sign-in is offered.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private String appId;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
    }
}
