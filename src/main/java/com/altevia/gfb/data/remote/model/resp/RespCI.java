package com.altevia.gfb.data.remote.model.resp;

/**
 * Credit bureau session: its token and the captcha as a data URI ("data:image/png;base64,...").
 */
public class RespCI {

    private String tokenValue;
    private String randomCodeBase64;

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public String getRandomCodeBase64() {
        return randomCodeBase64;
    }
}
