package com.solvano.weex.commons;

import android.app.Activity;
import android.content.Intent;

import com.solvano.lib.utils.AppLifecycleHelper;
import com.solvano.weex.service.WeexJsUpdateService;

/**
 * This class is used for starting {@link WeexJsUpdateService} in application start
 */
public class WeexJsUpdateStarter implements AppLifecycleHelper.Callback {
    /**
     * Runs on every app start. If the service is already running, Android delivers another start
     * command to it rather than creating a second instance.
     */
    @Override
    public void onAppStart(Activity activity) {
        /**
         * start up the weex js update service
         */
        Intent wxIntent = new Intent(activity, WeexJsUpdateService.class);
        activity.startService(wxIntent);
    }

    /**
     * Nothing happens on stop, and the service is not stopped here.
     */
    @Override
    public void onAppStop(Activity activity) {

    }
}
