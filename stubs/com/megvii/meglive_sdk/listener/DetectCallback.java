// Stand-in for Megvii MegLive's detection callback (outside SDK, not served by any registry).
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
