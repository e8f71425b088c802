package com.altevia.gfb.data.remote.model.req;

/**
 * Downloads one stored identity picture by its type ("front", "back", "facepair_0").
 */
public class ReqDownload {

    private String token;
    private String customerId;
    private String imgType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }
}
