/*
 * Carries an order id, a state, activity names and two flags between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order, and each boolean is
 * stored as a single byte.
 */
package com.solvano.shopping.entites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderRefresh implements Parcelable {
	private String orderId;
	private String state;
	private List<String> activityNames;
	private boolean isDelete;
	private boolean isCountDownRefresh;

	public boolean isCountDownRefresh() {
		return isCountDownRefresh;
	}

	public void setCountDownRefresh(boolean countDownRefresh) {
		isCountDownRefresh = countDownRefresh;
	}

	public List<String> getActivityNames() {
		return activityNames;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public OrderRefresh() {}

	/**
	 * Appends rather than replaces and creates the list on first use, so getActivityNames()
	 * returns null until this has been called once; duplicate names are kept.
	 */
	public void setActivityName(String activityName) {
		if (activityNames == null) {
			activityNames = new ArrayList<>();
		}
		activityNames.add(activityName);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(state);
		// A null list is written as a marker that createStringArrayList reads back as null, so the
		// never-set state survives parceling.
		dest.writeStringList(activityNames);
		dest.writeByte((byte) (isDelete ? 1 : 0));
		dest.writeByte((byte) (isCountDownRefresh ? 1 : 0));
	}

	protected OrderRefresh(Parcel in) {
		orderId = in.readString();
		state = in.readString();
		activityNames = in.createStringArrayList();
		isDelete = in.readByte() != 0;
		isCountDownRefresh = in.readByte() != 0;
	}


	public static final Creator<OrderRefresh> CREATOR = new Creator<OrderRefresh>() {
		@Override public OrderRefresh createFromParcel(Parcel in) {
			return new OrderRefresh(in);
		}

		@Override public OrderRefresh[] newArray(int size) {
			return new OrderRefresh[size];
		}
	};
}
