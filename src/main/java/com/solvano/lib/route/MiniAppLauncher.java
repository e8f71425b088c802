/*
 * ARouter service that starts a mini program by name, with an int app type.
 */
package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 打开小程序
 */
public interface MiniAppLauncher extends IProvider {

    void launchMiniApp(Context context, String miniAppName, int appType);
}
