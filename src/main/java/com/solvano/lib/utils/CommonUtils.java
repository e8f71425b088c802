/*
 * Collects stateless helpers that act on plain values or on an Android Context. They cover
 * in-place grouping of a list by key, string cleanup and masking, network and package queries, dp
 * and sp conversion, screen size, a two-button dialog, JPEG encoding and process lookup. Only
 * logCaller calls another method here, formatStackTrace. bitmapToJpegBytes is also the encoding
 * step of BitmapUtils.encodeFileToBase64.
 */
package com.solvano.lib.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 存放通用算法与方法
 */
public class CommonUtils {

    /**
     * Reorders list in place so equal keys sit together, keeping the original relative order
     * within each group. With a comparator, groups follow its order, and keys it calls equal share
     * one group; with null, groups come out in HashMap order. For example, elements with keys b,
     * a, b under natural order become a, b, b, with the first b still ahead of the second.
     */
    public static <Key, T extends KeyProvider<Key>> void groupAndSort(List<T> list, Comparator<Key> comparator) {
        Map<Key, List<T>> keyListMap = null;
        if (comparator == null) {
            keyListMap = new HashMap<Key, List<T>>();
        } else {
            keyListMap = new TreeMap<Key, List<T>>(comparator);
        }

        for (T t : list) {
            Key key = t.get();
            List<T> keyList = keyListMap.get(key);
            if (keyList == null) {
                keyList = new ArrayList<T>();
                keyList.add(t);
                keyListMap.put(key, keyList);
            } else {
                keyList.add(t);
            }
        }

        // Clearing is safe here because every element already lives in one of the map's lists.
        list.clear();
        for (Map.Entry<Key, List<T>> entry : keyListMap.entrySet()) {
            list.addAll(entry.getValue());
        }
    }

    /**
     * Supplies each element's grouping key to groupAndSort, which calls it once per element.
     */
    public interface KeyProvider<Key> {
        Key get();
    }

    /**
     * Keeps only digits and dots, so "a1.2b3" becomes "1.23"; null and empty input come back
     * unchanged.
     */
    public static String stripNonNumeric(String numericStr){
        if (!TextUtils.isEmpty(numericStr)){
            numericStr = numericStr.replaceAll("[^0-9.]","");
        }
        return numericStr;
    }

    /**
     * 判断当前网络是否为wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type value equals 1; no active network
        // gives false.
        if (null != info && 1 == info.getType()) {
            return true;
        }
        return false;
    }

    /**
     * 返回网络是否可访问
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists, not that any host can be reached.
        return net != null;
    }

    /**
     * Reads one frame of the current thread's stack and ignores message. It always returns 0.
     */
    public static int logCaller(Class<?> clazz, Object message) {
        StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
        // The caller's location is formatted but not output.
        formatStackTrace(stack);

        return 0;
    }

    private static String formatStackTrace(StackTraceElement stack) {
        StringBuilder builder = new StringBuilder();
        builder.append("at ");
        builder.append(stack.getClassName());
        builder.append(".");
        builder.append(stack.getMethodName());
        builder.append("(");
        builder.append(stack.getFileName());
        builder.append(":");
        builder.append(stack.getLineNumber());
        builder.append(")");
        return builder.toString();
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Starting from an empty PackageInfo means a failed lookup returns a blank object rather
        // than null.
        PackageInfo pInfo = new PackageInfo();
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    public static boolean fileExists(String path) {
        boolean exist = false;
        // Null or empty paths count as missing without touching the file system.
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            exist = file.exists();
        }
        return exist;
    }

    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int spToPx(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dpToPx, but scaledDensity includes the user's font size setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns {width, height} of the default display, in that order.
        return new int[]{manager.getDefaultDisplay().getWidth(), manager.getDefaultDisplay().getHeight()};
    }

    public static void showAlertDialog(Context context, String title,
                                       DialogInterface.OnClickListener positive,
                                       DialogInterface.OnClickListener negative,
                                       String ok,
                                       String cancel) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);

        normalDialog.setPositiveButton(ok,positive);
        normalDialog.setNegativeButton(cancel,negative);
        // The dialog is built and shown only when title is non-empty; with a null or empty title
        // nothing appears.
        if (title != null && !"".equals(title)) {
            normalDialog.setTitle(title);
            AlertDialog alertDialog = normalDialog.create();
            alertDialog.show();
        }
    }

    /**
     * Keeps the first 3 and last 4 characters and stars the rest. Input shorter than 7 characters
     * keeps only the first 3 and stars the rest. For example, "ABCDEFGHIJ"
     * becomes "ABC***GHIJ". Input shorter than 3 characters throws.
     */
    public static String maskMiddle(@NonNull String identify) {
        // Empty input returns "" before any substring is taken. A seven-character input comes back
        // unchanged, because suffixStart = 7 - 4 = 3 leaves no middle to star.
        if (TextUtils.isEmpty(identify)) {
            return "";
        }
        final String PREFIX_MASK = "000";
        final String SUFFIX_MASK = "0000";
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(identify.substring(0, PREFIX_MASK.length()));
        final int suffixStart = identify.length() - SUFFIX_MASK.length() < PREFIX_MASK.length()
                ? identify.length() : identify.length() - SUFFIX_MASK.length();
        for (int i = PREFIX_MASK.length(); i < suffixStart; i++) {
            strBuf.append("*");
        }
        strBuf.append(identify.substring(suffixStart));
        return strBuf.toString();
    }

    /**
     * Encodes as JPEG at quality 95; a null bitmap gives null.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
                out.close();
                bytes = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bytes;
    }

    /**
     * Returns true at the first view whose text is empty and stops there; an empty argument list
     * gives false.
     */
    public static boolean isAnyEmpty(TextView... inputViews) {
        boolean isAnyEmpty = false;
        if (inputViews != null && inputViews.length >= 0) {
            for (TextView inputView : inputViews) {
                isAnyEmpty = TextUtils.isEmpty(inputView.getText().toString());
                if (isAnyEmpty) {
                    break;
                }
            }
        }
        return isAnyEmpty;
    }

    public static int getVersionCode(Context context) {
        // Stays -1 when the package cannot be found.
        int versionCode = -1;
        try {
            String packname = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(packname, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Android 获取当前进程的名字
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();

        String processName = "";

        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the running app processes for this pid and keeps the last match; "" when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }

        return processName;
    }
}
