/*
 * Keeps a per-day flag in the CommonValue preferences file. markToday stores the value mark under
 * today's date in the form yyyy-MM-dd, and clearToday removes that key. The single instance is
 * created on the first getInstance call through the holder class.
 */
package com.solvano.shopping;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyMarker {

    /**
     * Uses the device's default time zone, so "today" follows the local clock.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static DailyMarker getInstance() {
        return InstanceHolder.instance;
    }

    public void markToday(Context context) {
        Date now = new Date();
        String nowDate = dateFormat.format(now);
        SharedPreferences sp = context.getSharedPreferences("CommonValue", Context.MODE_PRIVATE);
        sp.edit().putString(nowDate, "mark").apply();
    }

    public void clearToday(Context context) {

        Date now = new Date();

        String nowDate = dateFormat.format(now);

        SharedPreferences sp = context.getSharedPreferences("CommonValue", Context.MODE_PRIVATE);
        sp.edit().remove(nowDate).apply();
    }

    private static class InstanceHolder {
        private static final DailyMarker instance = new DailyMarker();
    }
}
