/*
 * Carries a customer's credit auth state: a nested customer record with identity data, auth step
 * and signature state, plus the credit channel, a repeat-apply value and a card-binding flag.
 * isOrgCreditInvestigation takes a channel string, so callers pass getCreditChannel() to it. Both
 * classes are Serializable, so the object can travel whole, and the two setters let a held copy be
 * updated in place.
 */
package com.altevia.gfb.data.remote.model.resp;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Credit auth state of the customer. Serializable: ETakeActivity gets it under "info".
 */
public class RespIdentityCard implements Serializable {

    /**
     * The credit channel of an organisation credit check, which verifies a bank card instead of
     * logging in to the credit bureau.
     */
    public static final String ORG_CREDIT_INVESTIGATION = "ORG";

    private CustomerBean customer;
    private String creditChannel;
    private String repeatApply;
    private boolean fromEspAndBindCard;

    public CustomerBean getCustomer() {
        return customer;
    }

    public String getCreditChannel() {
        return creditChannel;
    }

    public String getRepeatApply() {
        return repeatApply;
    }

    public boolean isFromEspAndBindCard() {
        return fromEspAndBindCard;
    }

    /**
     * The method is static and takes the channel as an argument. TextUtils.equals accepts null, so
     * a null channel returns false instead of throwing. Example: "ORG" gives true, but "org" gives
     * false because the match is case sensitive.
     */
    public static boolean isOrgCreditInvestigation(String creditChannel) {
        return TextUtils.equals(ORG_CREDIT_INVESTIGATION, creditChannel);
    }

    /**
     * status is the auth step ("00", "01", "02", "0101", ...); signatureAuditStatus "0" is in review,
     * "1" signed.
     */
    public static class CustomerBean implements Serializable {

        private String identityNo;
        private String realName;
        private String status;
        private String mobileAuthStatus;
        private String mobileAuthFlag;
        private String identityExpires;
        private String identityPerson;
        private boolean yetBioAssay;
        private String signatureAuditStatus;
        /**
         * The count is an int, so a missing count reads as 0.
         */
        private int creditSignFailureNum;

        public String getIdentityNo() {
            return identityNo;
        }

        public String getRealName() {
            return realName;
        }

        public String getStatus() {
            return status;
        }

        /**
         * This is one of only two setters, letting a held copy record a new step without a fresh
         * reply; the other is setSignatureAuditStatus.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getMobileAuthStatus() {
            return mobileAuthStatus;
        }

        public String getMobileAuthFlag() {
            return mobileAuthFlag;
        }

        public String getIdentityExpires() {
            return identityExpires;
        }

        public String getIdentityPerson() {
            return identityPerson;
        }

        public boolean isYetBioAssay() {
            return yetBioAssay;
        }

        public String getSignatureAuditStatus() {
            return signatureAuditStatus;
        }

        public void setSignatureAuditStatus(String signatureAuditStatus) {
            this.signatureAuditStatus = signatureAuditStatus;
        }

        public int getCreditSignFailureNum() {
            return creditSignFailureNum;
        }
    }
}
