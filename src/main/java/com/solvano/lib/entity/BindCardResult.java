/*
 * Carries a bound card's name, number and bank code between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor move the three strings in the same order, and CREATOR
 * rebuilds instances from a parcel.
 */
package com.solvano.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BindCardResult implements Parcelable {

    public BindCardResult(String cardName, String cardNo, String bankCode) {
        this.cardName = cardName;
        this.cardNo = cardNo;
        this.bankCode = bankCode;
    }

    public String cardName;
    public String cardNo;
    public String bankCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, because the strings are read back by
        // position, not by name.
        dest.writeString(this.cardName);
        dest.writeString(this.cardNo);
        dest.writeString(this.bankCode);
    }

    public BindCardResult() {
    }

    protected BindCardResult(Parcel in) {
        this.cardName = in.readString();
        this.cardNo = in.readString();
        this.bankCode = in.readString();
    }

    public static final Parcelable.Creator<BindCardResult> CREATOR = new Parcelable.Creator<BindCardResult>() {
        @Override
        public BindCardResult createFromParcel(Parcel source) {
            return new BindCardResult(source);
        }

        @Override
        public BindCardResult[] newArray(int size) {
            return new BindCardResult[size];
        }
    };
}
