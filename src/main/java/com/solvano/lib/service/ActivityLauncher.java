/*
 * ARouter service that launches from an activity with string parameters and returns a string
 * through StringCallback.
 */
package com.solvano.lib.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ActivityLauncher extends IProvider {
    void launch(Activity activity, Map<String, String> params, StringCallback callback);
}
