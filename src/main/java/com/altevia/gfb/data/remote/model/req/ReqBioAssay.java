/*
 * Bundles a session token and customer id with two type codes and the picture to compare. Each
 * setter stores its value unchanged, so the caller must encode the picture as base64 beforehand.
 */
package com.altevia.gfb.data.remote.model.req;

/**
 * Compares a liveness picture (base64) with a stored one.
 */
public class ReqBioAssay {

    private String token;
    private String customerId;
    private String compareType;
    private String originalType;
    private String comparePicture;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }

    public void setOriginalType(String originalType) {
        this.originalType = originalType;
    }

    public void setComparePicture(String comparePicture) {
        this.comparePicture = comparePicture;
    }
}
