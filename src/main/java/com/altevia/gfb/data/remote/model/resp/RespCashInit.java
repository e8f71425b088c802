/*
 * Holds the withdraw screen reply: the bound card (number, cardBank, bank code), the holder's name
 * and address, the available amount and two fee figures, all read-only through getters.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * Withdraw screen data. availableAmount is a numeric string.
 */
public class RespCashInit {

    private String cardNo;
    private String cardBank;
    private String realName;
    private String liveAddress;
    private String bankCode;
    private String cardNoStr;
    private String cardFlag;
    /**
     * Because the amount is text, it must be parsed before any arithmetic or comparison; a null or
     * empty value fails to parse.
     */
    private String availableAmount;
    private String bindCardSource;
    /**
     * Primitive doubles default to 0.0 when absent, so a missing rate or least formality reads as
     * 0.0.
     */
    private double formalitiesRate;
    private double leastFormality;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardBank() {
        return cardBank;
    }

    public String getRealName() {
        return realName;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardNoStr() {
        return cardNoStr;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getBindCardSource() {
        return bindCardSource;
    }

    public double getFormalitiesRate() {
        return formalitiesRate;
    }

    public double getLeastFormality() {
        return leastFormality;
    }
}
