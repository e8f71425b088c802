package com.solvano.web.manager;

import android.app.Activity;
import android.content.Context;

import com.solvano.lib.route.WebAppRouter;
import com.solvano.web.WebAppActivity;

/**
 * Hands out the web page activity class through WebAppRouter, so callers need not reference
 * WebAppActivity themselves.
 */
public class WebAppActivityProviderImpl implements WebAppRouter {

    /**
     * Nothing to set up.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Activity> getWebAppActivityClass() {
        return WebAppActivity.class;
    }

}
