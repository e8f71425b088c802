package com.altevia.gfb.data.remote.model.resp;

/**
 * Provident fund query session: its token and the captcha image, base64.
 */
public class RespReservedToken {

    private boolean success;
    private String randomCodeBase64;
    private String tokenValue;

    public boolean isSuccess() {
        return success;
    }

    public String getRandomCodeBase64() {
        return randomCodeBase64;
    }

    public String getTokenValue() {
        return tokenValue;
    }
}
