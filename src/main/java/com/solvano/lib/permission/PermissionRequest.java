/*
 * Process-wide builder for permission requests: callers set permissions and a callback on the
 * single instance, then call request(context) to check them. If all are granted, the callback gets
 * onAllowed and complete at once and the state is reset. Otherwise a PermissionFragment is added
 * over the activity content, and it resets this object when it finishes.
 */
package com.solvano.lib.permission;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvano.lib.permission.callback.PermissionCallback;

public class PermissionRequest {

    private static PermissionRequest instance;
    private String[] permissions;
    private boolean showRationale;
    private PermissionCallback callback;
    private RationaleDialogProvider dialogProvider;

    private PermissionRequest() {
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same fields.
     */
    public static PermissionRequest getInstance() {
        if (instance == null) {
            instance = new PermissionRequest();
        }
        return instance;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Uses whatever setPermissions and setCallback last stored.
     */
    public void request(Context context) {
        checkAndRequest(context, permissions, this.callback);
    }

    public void checkAndRequest(Context context, String[] permissions, PermissionCallback callback) {
        PermissionChecker.CheckResult result = PermissionChecker.check(context, permissions);
        if (result.isGranted()) {
            notifyResult(callback);
        } else {
            Fragment fragment = PermissionFragment.newInstance(result, showRationale, callback, dialogProvider);
            // Reached only when some permission is denied, and then the context must be a
            // FragmentActivity for this cast to work.
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(android.R.id.content, fragment).addToBackStack("Permission").commit();
        }
    }

    /**
     * Called after a check finds everything granted, and from PermissionFragment.finish.
     */
    void reset() {
        if (callback != null) {
            callback = null;
        }
        if (dialogProvider != null) {
            dialogProvider = null;
        }
        if (permissions != null) {
            permissions = null;
        }
    }

    private void notifyResult(PermissionCallback callback) {
        if (callback != null) {
            callback.onAllowed();
            callback.complete();
        }
        reset();
    }
}
