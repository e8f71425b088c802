/*
 * Sends Weex timing, download and error events through TCAgentHelper.trackEvent, each with a
 * single-entry map. The two timing reports share the event "WeexTime" with pageName as the label.
 * JS download results use a label built as lineId:bundleVersion, and errors use "WeexErr" with a
 * label of pageName:lineId.
 */
package com.solvano.weex.commons;

import android.content.Context;

import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used for weex statistics
 */
public class WeexStatistics {

    public static void reportDownloadTime(Context context, String pageName, String
            startTime, String endTime) {

        Map<String, Object> kv = new HashMap<>();
        // The network type sits between the two times, e.g. startTime "100" and endTime "350" give
        // "100 | <network type> | 350".
        String timeExp = String.format("%s | %s | %s", startTime, NetworkUtils.getNetworkType(context), endTime);
        kv.put("downloadTime", timeExp);
        TCAgentHelper.trackEvent(context, "WeexTime", pageName, kv);
    }

    public static void reportRenderingTime(Context context, String pageName, String dataTime,
                                           String loadTime, String renderingTime) {

        Map<String, Object> kv = new HashMap<>();
        // The value keeps the order data, load, rendering, separated by " | ".
        String timeExp = String.format("%s | %s | %s", dataTime, loadTime, renderingTime);
        kv.put("renderingTime", timeExp);
        TCAgentHelper.trackEvent(context, "WeexTime", pageName, kv);
    }

    public static void reportJsDownloadSuccess(Context context, String lineId, int bundleVersion) {
        Map<String, Object> kv = new HashMap<>();
        // Success stores the fixed value "0"; a failure stores the caller's reason under a
        // different key. Both use the label lineId:version, e.g. "home:3".
        kv.put("成功", "0");
        TCAgentHelper.trackEvent(context, "WeexJs下载", String.format("%s:%s", lineId,
                bundleVersion), kv);
    }

    public static void reportJsDownloadFailure(Context context, String lineId, int bundleVersion,
                                               String failureReason) {
        Map<String, Object> kv = new HashMap<>();
        kv.put("失败", failureReason);
        TCAgentHelper.trackEvent(context, "WeexJs下载", String.format("%s:%s", lineId,
                bundleVersion), kv);
    }

    public static void reportError(Context context, String pageName, String
            lineId, String errorKey, String errorValue) {

        Map<String, Object> kv = new HashMap<>();
        // The key and value come from the caller, so each error kind shows up as its own key under
        // "WeexErr".
        kv.put(errorKey, errorValue);
        TCAgentHelper.trackEvent(context, "WeexErr", String.format("%s:%s", pageName, lineId),
                kv);
    }
}
