// Stand-in for TalkingData's analytics agent (an outside analytics service, not served by any
// registry). It reports nothing: each call is written to the log only.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init channel " + channel);
    }

    /**
     * The argument is ignored here; TalkingData's agent uses it to turn on the reporting of
     * uncaught exceptions.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    public static void onError(Context context, Throwable error) {
        Log.d(TAG, "error " + error);
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static void onViewItem(String itemId, String category, String name, int unitPrice) {
    }

    public static void onAddItemToShoppingCart(String itemId, String category, String name, int unitPrice, int amount) {
    }

    public static void onViewShoppingCart(ShoppingCart cart) {
    }

    public static void onOrderPaySucc(String orderId, String paymentType, Order order) {
    }
}
