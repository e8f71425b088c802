/*
 * Carries no data: an Item that can sit in a recycler list and pass through a Parcel, writing
 * nothing and reading nothing back.
 */
package com.solvano.shopping.shopcart.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.view.recyclerview.compat.Item;

public class NoGoods implements Parcelable, Item{

    public static final Parcelable.Creator<NoGoods> CREATOR = new Parcelable.Creator<NoGoods>() {
        @Override
        public NoGoods createFromParcel(Parcel source) {
            return new NoGoods(source);
        }

        @Override
        public NoGoods[] newArray(int size) {
            return new NoGoods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing nothing keeps this in step with the Parcel constructor, which reads nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public NoGoods() {
    }

    protected NoGoods(Parcel in) {
    }
}
