/*
 * ARouter service that returns an Activity class, which a caller can use to build an Intent.
 */
package com.solvano.lib.route;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 获取Activity类
 */
public interface ActivityClassProvider extends IProvider {
    Class<? extends Activity> getActivityClass();
}
