/*
 * ARouter service that runs authentication with a parameter map and an Integer type; AuthCallback
 * is asked whether to start and can handle result codes and errors, each time returning a boolean.
 */
package com.solvano.lib.service.auth;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface AuthService extends IProvider {
    void authenticate(Context context, Map<String, Object> params, Integer authType, AuthCallback callback);

    interface AuthCallback {
        boolean shouldStart();

        boolean handleCode(int code, String message);

        boolean handleError(int code, String message);
    }
}
