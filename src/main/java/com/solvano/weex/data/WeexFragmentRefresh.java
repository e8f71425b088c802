/*
 * A Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. An instance therefore carries only its type, and CREATOR always rebuilds a fresh, empty
 * instance.
 */
package com.solvano.weex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WeexFragmentRefresh implements Parcelable {

    public WeexFragmentRefresh() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected WeexFragmentRefresh(Parcel in) {

    }

    public static final Creator<WeexFragmentRefresh> CREATOR = new Creator<WeexFragmentRefresh>() {
        @Override
        public WeexFragmentRefresh createFromParcel(Parcel source) {
            return new WeexFragmentRefresh(source);
        }

        @Override
        public WeexFragmentRefresh[] newArray(int size) {
            return new WeexFragmentRefresh[size];
        }
    };
}
