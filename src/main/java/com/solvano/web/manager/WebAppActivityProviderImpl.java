/*
 * Registered with ARouter under /web/activityProvider, it tells other modules which Activity hosts
 * web apps by returning WebAppActivity; init needs no setup.
 */
package com.solvano.web.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.WebAppRouter;
import com.solvano.web.WebAppActivity;

@Route(path = "/web/activityProvider")
public class WebAppActivityProviderImpl implements WebAppRouter {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Activity> getWebAppActivityClass() {
        return WebAppActivity.class;
    }

}
