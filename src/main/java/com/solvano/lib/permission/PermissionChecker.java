/*
 * Checks a set of runtime permissions for an activity and packs the outcome into a CheckResult:
 * which permissions are not yet granted, and which of those the system wants explained to the user
 * first. PermissionRequest uses the result to decide whether to call back at once or to add a
 * PermissionFragment. The result reaches that fragment inside its arguments Bundle, which is why
 * it is Parcelable.
 */
package com.solvano.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

class PermissionChecker {

    /**
     * @param activity    宿主Activity
     * @param permissions 权限列表
     */
    static PermissionChecker.CheckResult check(Context activity, String[] permissions) {
        PermissionChecker.CheckResult result = new PermissionChecker.CheckResult();
        ArrayList<String> deniedPermissions = new ArrayList<>();
        ArrayList<String> rationalePermissions = new ArrayList<>();

        // Each permission is checked once, and only a permission already added to the denied list
        // can be added as a rationale entry, so rationalePermissions is always a subset of
        // deniedPermissions in the same order.
        for (String permission : permissions) {
            if (collectDenied(activity, deniedPermissions, permission)) {
                rationalePermissions.add(permission);
            }
        }

        // An empty permissions array gives granted true and showRationale false, because nothing
        // lands in either list. Example: CAMERA granted and SEND_SMS denied with a rationale gives
        // denied [SEND_SMS], rationale [SEND_SMS], granted false and showRationale true.
        final boolean granted = deniedPermissions.size() <= 0;
        final boolean showRationale = rationalePermissions.size() > 0;
        result.setGranted(granted);
        result.setShowRationale(showRationale);
        result.setRationalePermissions(rationalePermissions);
        result.setDeniedPermissions(deniedPermissions);

        return result;
    }

    /**
     * Adds the permission to deniedPermissions when it is not granted, and returns true only if
     * the system also asks for a rationale; for any denied permission the context is cast to
     * Activity, so a non-Activity context throws ClassCastException there.
     */
    private static boolean collectDenied(Context context, List<String> deniedPermissions, String permission) {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    static class CheckResult implements Parcelable {
        private boolean granted;
        private boolean showRationale;
        private ArrayList<String> deniedPermissions;
        private ArrayList<String> rationalePermissions;

        CheckResult() {
        }

        /**
         * Fields are read in the order writeToParcel writes them: two booleans as bytes, then the
         * denied list, then the rationale list.
         */
        private CheckResult(Parcel in) {
            this.granted = in.readByte() != 0;
            this.showRationale = in.readByte() != 0;
            this.deniedPermissions = in.createStringArrayList();
            this.rationalePermissions = in.createStringArrayList();
        }

        public static final Creator<CheckResult> CREATOR = new Creator<CheckResult>() {
            @Override
            public CheckResult createFromParcel(Parcel in) {
                return new CheckResult(in);
            }

            @Override
            public CheckResult[] newArray(int size) {
                return new CheckResult[size];
            }
        };

        boolean isGranted() {
            return granted;
        }

        void setGranted(boolean granted) {
            this.granted = granted;
        }

        boolean isShowRationale() {
            return showRationale;
        }

        void setShowRationale(boolean showRationale) {
            this.showRationale = showRationale;
        }

        void setRationalePermissions(ArrayList<String> rationalePermissions) {
            this.rationalePermissions = rationalePermissions;
        }

        ArrayList<String> getDeniedPermissions() {
            return deniedPermissions;
        }

        void setDeniedPermissions(ArrayList<String> deniedPermissions) {
            this.deniedPermissions = deniedPermissions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.granted ? 1 : 0));
            dest.writeByte((byte) (this.showRationale ? 1 : 0));
            dest.writeStringList(this.deniedPermissions);
            dest.writeStringList(this.rationalePermissions);
        }
    }
}
