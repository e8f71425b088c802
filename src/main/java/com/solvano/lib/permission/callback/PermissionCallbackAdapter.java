/*
 * No-op implementation of PermissionCallback, so callers override only the callbacks they need.
 */
package com.solvano.lib.permission.callback;

import java.util.List;

public class PermissionCallbackAdapter implements PermissionCallback {

    @Override
    public void onAllowed() {

    }

    @Override
    public void refused(List<String> permissions) {

    }

    @Override
    public void complete() {

    }

}
