/*
 * Bundles the session identity with an image type code and the image itself. imgFile is a plain
 * string, so the caller encodes the picture before calling setImgFile and chooses the type code.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Uploads a picture (base64) of the given type, e.g. "head".
 */
public class ReqUploadPhoto {

    private String token;
    private String mobile;
    private String customerId;
    private String imgType;
    private String imgFile;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }
}
