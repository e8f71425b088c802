/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so
 * the two must stay empty together and instances carry no state beyond their type.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsRefresh implements Parcelable {
	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {}

	public GoodsRefresh() {}

	protected GoodsRefresh(Parcel in) {}


	public static final Creator<GoodsRefresh> CREATOR = new Creator<GoodsRefresh>() {
		@Override public GoodsRefresh createFromParcel(Parcel in) {
			return new GoodsRefresh(in);
		}

		@Override public GoodsRefresh[] newArray(int size) {
			return new GoodsRefresh[size];
		}
	};
}
