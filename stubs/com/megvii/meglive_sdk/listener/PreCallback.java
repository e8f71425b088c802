// Stand-in for Megvii MegLive's preparation callback (outside SDK, not served by any registry).
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
