/*
 * Launches Megvii face-liveness detection for the given token and reports the outcome to the
 * caller as a JSON string. open shows a loading indicator on AbsActivity contexts, runs preDetect,
 * and hides the indicator when preDetect finishes. It then either starts detection on code 1000 or
 * reports the preDetect code straight away. Both paths deliver JSON with bizTokenStr and code as a
 * string, and only a finished detection can add deltaData, Base64-encoded without line breaks.
 */
package com.solvano.liveness;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.service.PageLauncher;
import com.solvano.lib.executor.MainThreadPoster;

import org.json.JSONException;
import org.json.JSONObject;

public class MegLivenessPageLauncher implements PageLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void open(final Context context, String token, final OpenCallback callback) {
        // Loading and disLoading are posted to the main thread so they run on the UI thread
        // whichever thread calls them; other context types get no indicator.
        if (context instanceof AbsActivity) {
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ((AbsActivity) context).loading();
                }
            });
        }

        final MegLiveManager meg = MegLiveManager.getInstance();

        meg.setManifestPack(context, "com.altevia.gfb");
        meg.preDetect(context, token, "null", "https://api.megvii.com", new PreCallback() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onPreFinish(final String bizToken, final int code, String message) {
                if (context instanceof AbsActivity) {
                    MainThreadPoster.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ((AbsActivity) context).disLoading();
                        }
                    });
                }

                // Only code 1000 goes on to detection; any other preDetect code is returned at
                // once, together with the bizToken preDetect produced.
                if (code == 1000) { // 初始化sdk成功
                    meg.setVerticalDetectionType(0);
                    meg.startDetect(new DetectCallback() {
                        @Override
                        public void onDetectFinish(String biz, int code, String message, String deltaData) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("bizTokenStr", biz);
                                jsonObject.put("code", String.valueOf(code));
                                if (!TextUtils.isEmpty(deltaData)) {
                                    // getBytes uses the platform default charset; null or empty
                                    // deltaData is left out of the JSON.
                                    jsonObject.put("deltaData", Base64.encodeToString(deltaData.getBytes(), Base64.NO_WRAP));
                                }
                                callback.onResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("bizTokenStr", bizToken);
                        jsonObject.put("code", String.valueOf(code));
                        callback.onResult(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
