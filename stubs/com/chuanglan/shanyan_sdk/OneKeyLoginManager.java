// Stand-in for Chuanglan's one-key login SDK (a carrier sign-in service, not rebuilt here): init
// keeps the app's id; no carrier sign-in is offered, so opening the sign-in page reports to the
// listener, on the main thread, that one-key login is unavailable.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {
    /** This stand-in's code for "no carrier sign-in here"; 1000 (signed in) and 1011 (back) never come. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private String appId;
    private OneKeyLoginListener listener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
    }

    public void setOneKeyLoginListener(int timeoutSeconds, OneKeyLoginListener listener) {
        this.listener = listener;
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void openLoginAuth(boolean finishOnSuccess) {
        final OneKeyLoginListener target = listener;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.getOneKeyLoginStatus(CODE_UNAVAILABLE,
                        "{\"innerCode\":" + CODE_UNAVAILABLE + ",\"innerDesc\":\"one-key login unavailable: no carrier\"}");
            }
        });
    }

    public void finishAuthActivity() {
    }
}
