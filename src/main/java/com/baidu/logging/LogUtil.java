/*
 * Sends warning and error messages either to a java.util.logging Logger or to the Android Log,
 * depending on two static flags, and prints nothing when the enabled flag is false. The Throwable
 * variants turn the stack trace into text and then go through warn.
 */
package com.baidu.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志打印工具类，通过静态变量enabled控制是否打印日志
 *
 */
public final class LogUtil {

    /**
     * The Logger path is taken only when useJavaLogger is true and this field is non-null;
     * otherwise Android's Log is used.
     */
    private static Logger logger = null;
    private static boolean enabled = true;
    private static boolean useJavaLogger = false;

    /**
     * 获取Throwable的栈信息，用于打印
     *
     * @param t Throwable类的实例
     * @return 栈信息字符串
     */
    public static String getStackTrace(final Throwable t) {
        // A null Throwable becomes an empty string, so warnThrowable with null logs an empty
        // message.
        if (t == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            if (useJavaLogger && logger != null) {
                logger.log(Level.WARNING, tag + ": " + msg);
            } else {
                Log.w(tag, msg);
            }
        }
    }

    public static void warnWithMessage(String tag, String msg, Throwable t) {
        // The message comes first and the trace follows after a newline; with a null Throwable the
        // message ends in a bare newline.
        warn(tag, msg + "\n" + LogUtil.getStackTrace(t));
    }

    public static void warnThrowable(String tag, Throwable t) {
        warn(tag, LogUtil.getStackTrace(t));
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (useJavaLogger && logger != null) {
                logger.log(Level.SEVERE, tag + ": " + msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

}
