/*
 * Carries the session identity, a side code in type and the image in imgFile. imgFile is a plain
 * string, so the picture must already be base64-encoded when setImgFile is called.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Recognizes an identity card photo (base64) of the given side.
 */
public class ReqRecognize {

    private String token;
    private String mobile;
    private String customerId;
    private String type;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }
}
