/*
 * Carries the card agreement state for the card page and passes it between screens as a
 * Parcelable. writeToParcel writes the three fields, the Parcel constructor reads them back, and
 * CREATOR is the entry the platform calls to rebuild it.
 */
package com.altevia.gfb.data.remote.model.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card page data: the state of the card agreement (0 in review, 1 signed) and, once signed, its id
 * and date. Parcelable: ChangeBankCard gets it under "cardInfo".
 */
public class ResqCardInfo implements Parcelable {

    private int signAuditStatus;
    private String signId;
    private String signDate;

    public int getSignAuditStatus() {
        return signAuditStatus;
    }

    public String getSignId() {
        return signId;
    }

    public String getSignDate() {
        return signDate;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, string, string must match the read order in the Parcel constructor;
        // a swapped field would read back the wrong value.
        dest.writeInt(this.signAuditStatus);
        dest.writeString(this.signId);
        dest.writeString(this.signDate);
    }

    public ResqCardInfo() {
    }

    protected ResqCardInfo(Parcel in) {
        this.signAuditStatus = in.readInt();
        this.signId = in.readString();
        this.signDate = in.readString();
    }

    public static final Parcelable.Creator<ResqCardInfo> CREATOR = new Parcelable.Creator<ResqCardInfo>() {
        @Override
        public ResqCardInfo createFromParcel(Parcel source) {
            return new ResqCardInfo(source);
        }

        @Override
        public ResqCardInfo[] newArray(int size) {
            return new ResqCardInfo[size];
        }
    };
}
