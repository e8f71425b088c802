/*
 * Wraps the credit-auth bank card in a nested customer object holding its info id, cardBank, bank
 * code and card number as strings. customer itself can be null, so check it before reading the
 * card.
 */
package com.altevia.gfb.data.remote.model.resp;

/**
 * The bank card saved so far in credit auth.
 */
public class RespInitBankAuthInfo {

    private CustomerBean customer;

    public CustomerBean getCustomer() {
        return customer;
    }

    public static class CustomerBean {

        private String bankInfoId;
        private String cardBank;
        private String bankCode;
        private String cardNo;

        public String getBankInfoId() {
            return bankInfoId;
        }

        public String getCardBank() {
            return cardBank;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
