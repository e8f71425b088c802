/*
 * ARouter service that returns the Activity class used for web app pages.
 */
package com.solvano.lib.route;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WebAppRouter extends IProvider {
    Class<? extends Activity> getWebAppActivityClass();
}
