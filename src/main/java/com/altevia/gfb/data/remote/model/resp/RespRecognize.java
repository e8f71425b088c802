package com.altevia.gfb.data.remote.model.resp;

/**
 * Text read from an identity card photo.
 */
public class RespRecognize {

    private String cardNo;
    private String validPeriod;

    public String getCardNo() {
        return cardNo;
    }

    public String getValidPeriod() {
        return validPeriod;
    }
}
