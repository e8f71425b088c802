/*
 * Exposes the download service through the AppFileService route interface so other modules can
 * start a download and listen for its broadcasts. Each call delegates to a DownloadService static
 * helper, using the context saved by init.
 */
package com.altevia.gfb.main.appupdater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.AppFileService;

import java.io.File;

@Route(path = "/main/downloadService")
public class UpdateDownloader implements AppFileService {
    /**
     * Set only by init, and report and both receiver methods pass it on, so init has to run before
     * them.
     */
    private Context context;

    @Override
    public void report(String url, String title, int type) {
        Intent intent = DownloadService.buildIntent(context, url, title, type);
        context.startService(intent);
    }

    @Override
    public void registerReceiver(@NonNull BroadcastReceiver receiver) {
        DownloadService.registerReceiver(context, receiver);
    }

    @Override
    public void unregisterReceiver(@NonNull BroadcastReceiver receiver) {
        DownloadService.unregisterReceiver(context, receiver);
    }

    @Override
    public File getCacheFile() {
        return DownloadService.getCacheFile();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
