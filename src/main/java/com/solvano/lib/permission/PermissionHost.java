/*
 * Marker interface with no methods; PermissionFragment implements it and passes itself to
 * RationaleDialogProvider.
 */
package com.solvano.lib.permission;

public interface PermissionHost {
}
