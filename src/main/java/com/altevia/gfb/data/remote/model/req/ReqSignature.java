/*
 * Collects the signer's name, the session identity, the signature type, description and image, the
 * loan account, the user id and the product type, and can be flattened into a Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor handle the ten fields in the same order, and
 * the platform uses CREATOR to rebuild instances, so a copy passed between components keeps every
 * field. realName is the only field with a getter.
 */
package com.altevia.gfb.data.remote.model.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signature to save; signature64 is the PNG data URI. Parcelable so a caller can hand a
 * prepared one to SignatureActivity.
 */
public class ReqSignature implements Parcelable {

    private String token;
    private String realName;
    private String customerId;
    private String signatureType;
    private String desc;
    private String mobile;
    private String signature64;
    private String sltAccountId;
    private String userId;
    private String productType;

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSignature64(String signature64) {
        this.signature64 = signature64;
    }

    public void setSltAccountId(String sltAccountId) {
        this.sltAccountId = sltAccountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports zero content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads the strings back in exactly this order, so
        // adding or moving a field means changing both methods together.
        dest.writeString(this.token);
        dest.writeString(this.realName);
        dest.writeString(this.customerId);
        dest.writeString(this.signatureType);
        dest.writeString(this.desc);
        dest.writeString(this.mobile);
        dest.writeString(this.signature64);
        dest.writeString(this.sltAccountId);
        dest.writeString(this.userId);
        dest.writeString(this.productType);
    }

    public ReqSignature() {
    }

    /**
     * Reads the ten strings back in the order writeToParcel wrote them; a null written there comes
     * back as null.
     */
    protected ReqSignature(Parcel in) {
        this.token = in.readString();
        this.realName = in.readString();
        this.customerId = in.readString();
        this.signatureType = in.readString();
        this.desc = in.readString();
        this.mobile = in.readString();
        this.signature64 = in.readString();
        this.sltAccountId = in.readString();
        this.userId = in.readString();
        this.productType = in.readString();
    }

    /**
     * Parcelable requires this static field; the platform looks it up by name to create single
     * instances and arrays.
     */
    public static final Parcelable.Creator<ReqSignature> CREATOR = new Parcelable.Creator<ReqSignature>() {
        @Override
        public ReqSignature createFromParcel(Parcel source) {
            return new ReqSignature(source);
        }

        @Override
        public ReqSignature[] newArray(int size) {
            return new ReqSignature[size];
        }
    };
}
