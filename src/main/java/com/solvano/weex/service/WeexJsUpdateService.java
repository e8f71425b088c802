/*
 * Started service that creates a WeexUpdater in onCreate and runs checkUpdate on every start
 * command; the updater's onNoUpdate callback stops the service.
 */
package com.solvano.weex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动时检查并下载weex bundle更新，无更新或更新结束后停止
 */
public class WeexJsUpdateService extends Service {

    private WeexUpdater updater;

    @Override
    public void onCreate() {
        super.onCreate();
        updater = new WeexUpdater(this, new UpdateCallback() {
            @Override
            public void onNoUpdate() {
                stopSelf();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updater.checkUpdate();
        // With NOT_STICKY, the system does not restart the service if its process is killed before
        // the check ends.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
