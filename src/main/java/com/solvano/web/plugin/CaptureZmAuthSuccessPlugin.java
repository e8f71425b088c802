/*
 * Closes the web activity with RESULT_OK as soon as it is asked to load a URL containing
 * zmauth/success, and leaves every other URL to the base plugin's interception.
 */
package com.solvano.web.plugin;

import android.app.Activity;
import android.webkit.WebView;

import com.solvano.web.annotation.PluginName;

@PluginName("zmAuthCapturePlugin")
public class CaptureZmAuthSuccessPlugin extends Plugin {

    private static final String AUTH_SUCCESS_CALLBACK = "zmauth/success";

    @Override
    public boolean onInterceptorUrl(WebView view, String url) {
        boolean isHookAuth = false;
        // A plain substring check, so the marker may appear anywhere in the URL, query included.
        if(url.contains(AUTH_SUCCESS_CALLBACK) ){
            isHookAuth = true;
            webContext.setResult(Activity.RESULT_OK);
            webContext.finish();
        }else{
            isHookAuth = super.onInterceptorUrl(view, url);
        }
        return isHookAuth;
    }
}
