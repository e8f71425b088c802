package com.solvano.lib.permission.callback;

import java.util.List;

/**
 * Callback when application apply for permission(s).
 */
public interface PermissionCallback {

    /**
     * The permission(s) has been allowed by user.
     */
    void onAllowed();

    /**
     * The permission(s) has been refused by user.
     *
     * @param permissions The permission(s).
     */
    void refused(List<String> permissions);

    /**
     * The flow of checking permission is completed,
     * you should stop loading or close the progressing animation if any.
     */
    void complete();

}
