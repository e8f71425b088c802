/*
 * Installs itself as the process's default uncaught-exception handler; on a crash it relaunches
 * the app's launch activity with the exception attached, then kills the current process. The
 * singleton takes effect only after init is called with the App. The nested CrashReport gathers
 * version and build details into Properties and writes them, followed by the exception chain, to a
 * timestamped text file in a crash folder. collectDeviceInfo must run before saveCrashReport for
 * those details to appear in the file.
 */
package com.altevia.global;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getSimpleName();
    private static int crashCount = 0;
    /**
     * Formats report file names as a 14-digit local timestamp, accurate to the second.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 单例
    private static CrashHandler instance;
    private Context context;
    private App application;

    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例...单例
     */
    public static CrashHandler getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(App app) {
        this.application = app;
        context = app.getApplicationContext();
        // The previous default handler is kept before it is replaced, and uncaughtException
        // restarts the app only when one was found.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Without a previous handler or without an exception, the process is killed straight away
        // and the app is not restarted.
        if (defaultHandler != null && ex != null) {
            ex.printStackTrace();
            restartApp(ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 重启app
     */
    private void restartApp(Throwable ex) {
        // The launch intent carries isRestartApp and the throwable so the relaunched activity can
        // tell it follows a crash, and FLAG_ONE_SHOT lets the pending intent fire only once.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("isRestartApp", true);
        intent.putExtra("exception", ex);
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        try {
            restartIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // Killing the process ends the crashed instance once the relaunch has been requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static class CrashReport {
        private Properties deviceInfo = new Properties();

        public void collectDeviceInfo() {
            deviceInfo.put("versionName", App.getInstance().getVersionName());
            deviceInfo.put("versionCode", "" + App.getInstance().getVersionCode());

            // Every static field of Build is read by reflection with a null receiver. A field
            // whose value can't be read or is null gets an empty string, so each field name still
            // appears in the report.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    String value;
                    try {
                        value = field.get(null).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = "";
                    }
                    deviceInfo.put(field.getName(), value);
                } catch (Exception e) {
                    Log.e(TAG, "Error while collecting device info", e);
                }
            }
        }

        public void saveCrashReport(Throwable ex) {
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);

            printWriter.write("\n=========printStackTrace()==========\n");
            ex.printStackTrace(printWriter);

            // After the full trace of ex, each cause in the chain is printed in turn under one
            // shared heading.
            Throwable cause = ex.getCause();
            printWriter.write("\n\n=========getCause()==========\n");
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

            String result = info.toString();
            printWriter.close();
            try {
                long timestamp = System.currentTimeMillis();
                String timestampFts = timestampFormat.format(new Date(timestamp));
                String fileName = timestampFts + ".txt";
                File dir = getCrashDir(App.getInstance().getApplicationContext(),"crash");

                // The file is written only if the folder exists or can be created, with the
                // Properties block first and the trace text after it in the platform default
                // charset. Two reports made in the same second share a name, and the later one
                // replaces the earlier.
                if (dir.exists() || dir.mkdirs()) {
                    FileOutputStream fos = new FileOutputStream(new File(dir,fileName));
                    try {
                        deviceInfo.store(fos, "");
                        fos.write(result.getBytes());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "an error occured while writing report file", e);
            }
        }

        private static File getCrashDir(Context context, String folder) {
            // Falls back to internal app files when external cache storage is unavailable.
            String cachePath = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getFilesDir()
                    .getPath();
            return new File(cachePath + File.separator + folder);
        }
    }

}
