/*
 * Parcelable type with no fields, so writeToParcel writes nothing and the Parcel constructor reads
 * nothing; an instance carries meaning only through its type.
 */
package com.solvano.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 重新扫描
 */

public class ScanReset implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ScanReset() {
    }

    /**
     * Must stay in step with writeToParcel, since both handle zero values.
     */
    protected ScanReset(Parcel in) {
    }

    public static final Parcelable.Creator<ScanReset> CREATOR = new Parcelable.Creator<ScanReset>() {
        @Override
        public ScanReset createFromParcel(Parcel source) {
            return new ScanReset(source);
        }

        @Override
        public ScanReset[] newArray(int size) {
            return new ScanReset[size];
        }
    };
}
