/*
 * Runs one runtime permission request inside the activity. newInstance stores the CheckResult and
 * the rationale flag in the fragment's arguments; onCreate reads them back and either shows a
 * rationale dialog from the provider or requests the denied permissions with request code 1. When
 * the system answers, handleResult separates grants from refusals and calls refused or onAllowed,
 * then complete, on the callback. finish then pops the fragment's back-stack entry and resets the
 * shared PermissionRequest. The VdsAgent calls in the lifecycle methods pass visibility and dialog
 * events on to that library.
 */
package com.solvano.lib.permission;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.solvano.lib.permission.callback.PermissionCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 权限请求承载碎片
 */
@SuppressLint("ValidFragment")
@Instrumented
public class PermissionFragment extends Fragment implements PermissionHost {
    /**
     * Set only through the private constructor, not through the arguments, so it is null-checked
     * before every use.
     */
    private PermissionCallback callback;
    private boolean showRationale;
    private PermissionChecker.CheckResult result;
    private RationaleDialogProvider dialogProvider;
    /**
     * Kept so that a second call to showRationaleOrRequest does not create and show another
     * dialog.
     */
    private Dialog rationaleDialog;

    static PermissionFragment newInstance(PermissionChecker.CheckResult result, boolean isShowRationale,
                                          PermissionCallback callback, RationaleDialogProvider dialogProvider) {
        Bundle args = new Bundle();
        args.putParcelable("result", result);
        args.putBoolean("isShowRationale", isShowRationale);

        PermissionFragment fragment = new PermissionFragment(callback, dialogProvider);
        fragment.setArguments(args);
        // Kept across a configuration change, so the pending request keeps its callback.
        fragment.setRetainInstance(true);
        return fragment;
    }

    public PermissionFragment() {
    }

    private PermissionFragment(PermissionCallback callback, RationaleDialogProvider dialogProvider) {
        this.callback = callback;
        this.dialogProvider = dialogProvider;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        result = args.getParcelable("result");
        showRationale = args.getBoolean("isShowRationale", false);

        showRationaleOrRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        FragmentActivity activity = getActivity();
        // Clears the activity's saved-state flag so that the popBackStackImmediate in finish is
        // not rejected as a transaction after state was saved.
        activity.onStateNotSaved();

        switch (requestCode) {
            // 1 is the code that requestPermissionList passes; other codes are ignored.
            case 1:
                handleResult(permissions, grantResults);
                break;

            default:
                break;
        }
    }

    /**
     * 申请权限
     */
    private void showRationaleOrRequest() {
        // The dialog is shown only when the check found a permission needing a rationale and the
        // caller asked for rationales; otherwise every denied permission is requested at once, and
        // permissions already granted are not requested again.
        if (result.isShowRationale() && showRationale) {
            if (rationaleDialog == null && dialogProvider != null) {
                rationaleDialog = dialogProvider.createDialog(this);
                rationaleDialog.show();
                if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(rationaleDialog);
                }
            }
        } else {
            ArrayList<String> deniedPermissions = result.getDeniedPermissions();
            String[] permissionSet = new String[deniedPermissions.size()];
            requestPermissionList(deniedPermissions.toArray(permissionSet));
        }
    }

    public void requestPermissionList(String[] deniedPermissions) {
        requestPermissions(deniedPermissions, 1);
    }

    private void handleResult(String[] permissions, int[] grantResults) {
        // An empty permissions array, which the system delivers when the request is interrupted,
        // skips both refused and onAllowed; complete and finish still run.
        if (permissions.length > 0) {
            int length = permissions.length;
            // Permissions and grantResults are paired by index, and a repeated permission keeps
            // only its last result in the map. Example: [CAMERA, SEND_SMS] with [GRANTED, DENIED]
            // gives refuses [SEND_SMS] and no call to onAllowed.
            Map<String, Boolean> permissionResult = new ArrayMap<>(length);
            for (int i = 0; i < length; i++) {
                permissionResult.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (permissionResult.containsValue(false)) {
                List<String> refuses = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : permissionResult.entrySet()) {
                    String permissionName = entry.getKey();
                    boolean isAllow = entry.getValue();
                    if (!isAllow) {
                        refuses.add(permissionName);
                    }
                }
                if (callback != null) {
                    callback.refused(refuses);
                }
            } else {
                if (callback != null) {
                    callback.onAllowed();
                }
            }
        }
        if (callback != null) {
            callback.complete();
        }

        // finish runs on every path, so the fragment is removed and the shared request is cleared
        // even when no callback is set.
        finish();
    }

    private void finish() {
        getActivity().getSupportFragmentManager().popBackStackImmediate();
        PermissionRequest.getInstance().reset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
