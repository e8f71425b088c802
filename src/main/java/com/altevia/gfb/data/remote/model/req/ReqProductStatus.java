/*
 * Holds three string flags for a product (apply status, whether the product is VIP, whether the
 * user is VIP) and makes them Parcelable so the object can travel in a Bundle or Intent.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR is what Android uses to rebuild single instances and arrays.
 */
package com.altevia.gfb.data.remote.model.req;

import android.os.Parcel;
import android.os.Parcelable;

public class ReqProductStatus implements Parcelable {

    private String applyStatus;
    private String IsVipProduct;
    private String isVip;

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getIsVipProduct() {
        return IsVipProduct;
    }

    public void setIsVipProduct(String isVipProduct) {
        IsVipProduct = isVipProduct;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. All three fields are strings,
        // so swapping two writes would silently swap the values on read instead of failing.
        dest.writeString(this.applyStatus);
        dest.writeString(this.IsVipProduct);
        dest.writeString(this.isVip);
    }

    public ReqProductStatus() {
    }

    protected ReqProductStatus(Parcel in) {
        this.applyStatus = in.readString();
        this.IsVipProduct = in.readString();
        this.isVip = in.readString();
    }

    public static final Parcelable.Creator<ReqProductStatus> CREATOR = new Parcelable.Creator<ReqProductStatus>() {
        @Override
        public ReqProductStatus createFromParcel(Parcel source) {
            return new ReqProductStatus(source);
        }

        @Override
        public ReqProductStatus[] newArray(int size) {
            return new ReqProductStatus[size];
        }
    };
}
