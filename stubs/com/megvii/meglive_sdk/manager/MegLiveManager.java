// Stand-in for Megvii's MegLive liveness SDK (needs a device camera and Megvii's service, not
// rebuilt here): the check cannot run, so preDetect reports at once that it did not start and no
// detection ever finishes.
package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    /** This stand-in's code for "the check cannot run here"; 1000 (ready) never comes. */
    public static final int CODE_UNAVAILABLE = 1001;
    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void setManifestPack(Context context, String packageName) {
    }

    public void preDetect(Context context, String bizToken, String language, String host, PreCallback callback) {
        callback.onPreStart();
        callback.onPreFinish(bizToken, CODE_UNAVAILABLE, "liveness check unavailable");
    }

    public void setVerticalDetectionType(int type) {
    }

    public void startDetect(DetectCallback callback) {
    }
}
