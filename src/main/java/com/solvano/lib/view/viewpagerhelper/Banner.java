/*
 * A plain bean for one banner that can travel in a Bundle or Intent as a Parcelable. writeToParcel
 * writes the six fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner picture: its image (url, or a drawable resource in imageRes) and where a tap leads.
 */
public class Banner implements Parcelable {
    private String id;
    private String image;
    /**
     * Stays 0 unless set, and travels as an int next to the string fields.
     */
    private int imageRes;
    private String activityUrl;
    private String productId;
    private String title;

    public Banner() {
    }

    /**
     * Reads must follow writeToParcel's order exactly (id, image, imageRes, activityUrl,
     * productId, title); a field added on one side must go in at the same place on the other.
     */
    protected Banner(Parcel in) {
        id = in.readString();
        image = in.readString();
        imageRes = in.readInt();
        activityUrl = in.readString();
        productId = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeInt(imageRes);
        dest.writeString(activityUrl);
        dest.writeString(productId);
        dest.writeString(title);
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR, which Android looks up
     * when it rebuilds a Banner from a Parcel.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
