/*
 * Wraps the terms of a chosen pay method in resultMap: the card's number, type and bank code,
 * whether credit pay is supported, and the credit, card and credit down-payment amounts.
 */
package com.solvano.shopping.data.resp;

/**
 * The payment terms of the chosen pay method.
 */
public class RespPayWay {

    /**
     * Every term sits one level down, so callers go through getResultMap(), which is null until
     * the field is filled.
     */
    private ResultMapBean resultMap;

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public static class ResultMapBean {

        private String cardNo;
        private String cardType;
        private String bankCode;
        private boolean supportCreditPay;
        private double creditPayAmt;
        private double cardPayAmt;
        private double creditPayDownPayAmt;

        public String getCardNo() {
            return cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public String getBankCode() {
            return bankCode;
        }

        public double getCreditPayAmt() {
            return creditPayAmt;
        }

        public double getCardPayAmt() {
            return cardPayAmt;
        }

        public double getCreditPayDownPayAmt() {
            return creditPayDownPayAmt;
        }

        public boolean isSupportCreditPay() {
            return supportCreditPay;
        }
    }
}
