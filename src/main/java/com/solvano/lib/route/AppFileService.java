/*
 * ARouter service that combines a report call with a tag, level and flag, a getter for a cache
 * File, and paired register and unregister calls for non-null broadcast receivers.
 */
package com.solvano.lib.route;

import android.content.BroadcastReceiver;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

public interface AppFileService extends IProvider {
    void report(String tag, String level, int flag);

    File getCacheFile();

    void registerReceiver(@NonNull BroadcastReceiver receiver);

    void unregisterReceiver(@NonNull BroadcastReceiver receiver);
}
