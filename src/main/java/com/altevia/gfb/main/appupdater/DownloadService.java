/*
 * Downloads one URL per queued intent on the IntentService worker thread and reports to listeners
 * through LocalBroadcastManager. onStartCommand records the url in downloadingUrls as soon as it
 * is queued, onHandleIntent downloads it into the download folder under the title, and the url is
 * removed when that ends, whatever the outcome. Data goes to a .part file first and gets the final
 * name only when complete, after which getCacheFile returns it.
 */
package com.altevia.gfb.main.appupdater;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the update apk, an invoice pdf) into the app's download folder, one request at
 * a time, and reports through local broadcasts: ACTION_PROGRESS with an int "progress",
 * DownloadManager.ACTION_DOWNLOAD_COMPLETE once the file is written, ACTION_STORAGE_ERROR when
 * there is no room for it or the download fails.
 */
public class DownloadService extends IntentService {
    public static final String ACTION_PROGRESS = "com.solvano.download.progress";
    public static final String ACTION_STORAGE_ERROR = "com.solvano.download.storage.error";

    /**
     * Shared across instances and threads: added on the main thread in onStartCommand, removed on
     * the worker, read by isDownloading from any caller, hence the synchronized set.
     */
    private static final Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * volatile because the worker thread writes it and other threads read it through getCacheFile;
     * it stays null until a download completes in this process.
     */
    private static volatile File cacheFile;

    public DownloadService() {
        super("DownloadService");
    }

    public static Intent buildIntent(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * One receiver gets all three actions and must tell them apart by Intent action; it only hears
     * them through this same LocalBroadcastManager, since nothing is sent system-wide.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(ACTION_PROGRESS);
        filter.addAction(ACTION_STORAGE_ERROR);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Does nothing for a receiver that is not registered.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * The file of the last completed download.
     */
    public static File getCacheFile() {
        return cacheFile;
    }

    /**
     * Null when the download folder is not available.
     */
    public static File getDownloadFile(Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : new File(dir, name);
    }

    public static boolean isDownloading(Context context, String url) {
        return url != null && downloadingUrls.contains(url);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("url") != null) {
            // Recorded here rather than in onHandleIntent so isDownloading is already true while
            // the request waits in the queue behind another download.
            downloadingUrls.add(intent.getStringExtra("url"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        try {
            download(url, getDownloadFile(this, intent.getStringExtra("title")));
        } finally {
            // In finally so a url is not left marked as downloading after an exception.
            downloadingUrls.remove(url);
        }
    }

    private void download(String url, File file) {
        // No external download folder: reported as a storage error before any network call.
        if (file == null) {
            send(new Intent(ACTION_STORAGE_ERROR));
            return;
        }
        File part = new File(file.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w("DownloadService", "download failed: " + response.code() + " " + url);
                send(new Intent(ACTION_STORAGE_ERROR));
                return;
            }
            long total = response.body().contentLength();
            // Space is only checked when the server gives a length; contentLength is -1 when
            // unknown, and then the copy runs without a check.
            if (total > 0 && file.getParentFile().getUsableSpace() < total) {
                send(new Intent(ACTION_STORAGE_ERROR));
                return;
            }
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Whole percent, broadcast only when it changes: with total 1,000,000 and
                    // 8192-byte reads the first read gives 0 and the second (16,384 bytes) gives
                    // 1. An unknown length keeps it at 0, sent once.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        send(new Intent(ACTION_PROGRESS).putExtra("progress", progress));
                    }
                }
            }
            if (file.exists()) {
                // Removes an earlier copy first so the rename from the .part file does not meet an
                // existing file of the same name.
                file.delete();
            }
            if (!part.renameTo(file)) {
                send(new Intent(ACTION_STORAGE_ERROR));
                return;
            }
            // Set only after the rename succeeds, so getCacheFile does not return a half-written
            // file.
            cacheFile = file;
            send(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("progress", 100));
        } catch (IOException e) {
            Log.w("DownloadService", "download failed: " + url, e);
            part.delete();
            send(new Intent(ACTION_STORAGE_ERROR));
        }
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
