package com.altevia.gfb.data.remote.model.resp;

/**
 * The card just bound.
 */
public class RespBindCard {

    private String cardNoStr;

    public String getCardNoStr() {
        return cardNoStr;
    }
}
