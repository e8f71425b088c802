package com.solvano.lib.route;

import android.app.Activity;

import com.alibaba.android.arouter.d.e.d;

public interface WebAppRouter extends d {
    /**
     * Supplies the Activity class that hosts web app pages.
     */
    Class<? extends Activity> getWebAppActivityClass();
}
