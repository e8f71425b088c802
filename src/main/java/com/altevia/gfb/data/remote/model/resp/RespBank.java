package com.altevia.gfb.data.remote.model.resp;

/**
 * One entry of the bank list.
 */
public class RespBank {

    private String cardCode;

    public String getCardCode() {
        return cardCode;
    }
}
