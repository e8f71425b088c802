/*
 * Builds the rationale dialog that PermissionFragment shows; it receives the fragment as its host.
 */
package com.solvano.lib.permission;

import android.app.Dialog;

public interface RationaleDialogProvider {
    Dialog createDialog(PermissionHost host);
}
