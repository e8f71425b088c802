/*
 * Holds the file path of a picture taken with the camera and passes it between components as a
 * Parcelable; only the path goes into the parcel, and the protected constructor that CREATOR calls
 * reads it back.
 */
package com.solvano.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相机拍照结果
 */

public class CameraResult implements Parcelable {
    private String picPath;
    private int type;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string, so the Parcel constructor must read exactly one value back.
        dest.writeString(this.picPath);
    }

    public CameraResult() {
    }

    protected CameraResult(Parcel in) {
        this.picPath = in.readString();
    }

    public static final Parcelable.Creator<CameraResult> CREATOR = new Parcelable.Creator<CameraResult>() {
        @Override
        public CameraResult createFromParcel(Parcel source) {
            return new CameraResult(source);
        }

        @Override
        public CameraResult[] newArray(int size) {
            return new CameraResult[size];
        }
    };

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

}
