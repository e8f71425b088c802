package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.d.e.d;

/**
 * 打开小程序
 */
public interface MiniAppLauncher extends d {

    /**
     * appType is passed through as given; the implementation decides what its values mean.
     */
    void launchMiniApp(Context context, String miniAppName, int appType);
}
