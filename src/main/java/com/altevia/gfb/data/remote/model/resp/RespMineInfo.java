/*
 * Holds the user's center data: identity, mobile and card values, account and membership flags,
 * loan counts and amounts, and a nested banner. Eight personal fields, realName through bankCode,
 * have setters, so a held copy can be edited and passed on; the flags, counts, amounts and banner
 * are read-only. The nested BannerInfoMapBean is Serializable too, which Java serialization needs
 * for the outer object to serialize.
 */
package com.altevia.gfb.data.remote.model.resp;

import java.io.Serializable;

/**
 * The user's center data. Serializable: it travels between screens under "info".
 */
public class RespMineInfo implements Serializable {

    /**
     * Each of identityNo, mobile and cardNo comes with a parallel Str field. The setters update
     * one without touching its pair, so both must be set to keep them in agreement.
     */
    private String realName;
    private String identityNo;
    private String identityNoStr;
    private String mobile;
    private String mobileStr;
    private String cardNo;
    private String cardNoStr;
    private String bankCode;
    /**
     * These flags are strings, so checks compare text, while auditFlag below is an int and
     * defaults to 0 when absent.
     */
    private String bindCardFlag;
    private String isIdentityCert;
    private String isChangeBankCard;
    private int auditFlag;
    private String suppleSltAccountId;
    /**
     * These are two separate counts from the reply; the class does not compute one from the other.
     */
    private int sltAccountInfoNumber;
    private int sltAccountInfoRepaymentNumber;
    /**
     * These are plain doubles that default to 0.0 when absent and are left unformatted, unlike the
     * amounts RespHomePageInfo formats in map().
     */
    private double scheduleAmount;
    private double availableAmount;
    private boolean member;
    private String memberExpireDate;
    /**
     * The banner stays null if the reply lacks it, so callers should check it before reading url
     * or callbackAddress.
     */
    private BannerInfoMapBean bannerInfoMap;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getIdentityNoStr() {
        return identityNoStr;
    }

    public void setIdentityNoStr(String identityNoStr) {
        this.identityNoStr = identityNoStr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileStr() {
        return mobileStr;
    }

    public void setMobileStr(String mobileStr) {
        this.mobileStr = mobileStr;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNoStr() {
        return cardNoStr;
    }

    public void setCardNoStr(String cardNoStr) {
        this.cardNoStr = cardNoStr;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBindCardFlag() {
        return bindCardFlag;
    }

    public String getIsIdentityCert() {
        return isIdentityCert;
    }

    public String getIsChangeBankCard() {
        return isChangeBankCard;
    }

    public int getAuditFlag() {
        return auditFlag;
    }

    public String getSuppleSltAccountId() {
        return suppleSltAccountId;
    }

    public int getSltAccountInfoNumber() {
        return sltAccountInfoNumber;
    }

    public int getSltAccountInfoRepaymentNumber() {
        return sltAccountInfoRepaymentNumber;
    }

    public double getScheduleAmount() {
        return scheduleAmount;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public boolean isMember() {
        return member;
    }

    public String getMemberExpireDate() {
        return memberExpireDate;
    }

    public BannerInfoMapBean getBannerInfoMap() {
        return bannerInfoMap;
    }

    /**
     * The banner: its image url and the page it opens.
     */
    public static class BannerInfoMapBean implements Serializable {

        private String url;
        private String callbackAddress;
        private String desc;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getCallbackAddress() {
            return callbackAddress;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }
    }
}
