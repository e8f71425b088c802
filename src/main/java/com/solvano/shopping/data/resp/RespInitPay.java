/*
 * Maps the payment-initialisation response into the PayEntity used by the pay window. The card,
 * amount and scene fields are copied directly. When the nested Payment block is present, it
 * decides which payment channels are enabled.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.goods.paywindow.PayEntity;

public class RespInitPay implements Mapper<PayEntity> {

    private Payment payment;
    private String message;
    private String page;
    private String cardNo;
    private String bankCode;
    private String cardType;
    private String cardBank;
    private double orderAmt;
    /**
     * Like message, bankCode and cardType, this field is not read by map(), so PayEntity never
     * receives it and callers must read it from this response.
     */
    private boolean unSupportProvince;

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public boolean isUnSupportProvince() {
        return unSupportProvince;
    }

    public void setUnSupportProvince(boolean unSupportProvince) {
        this.unSupportProvince = unSupportProvince;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardBank() {
        return cardBank;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public double getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(double orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public PayEntity map() {
        // A new entity is built on every call, so repeated map() calls do not share state.
        PayEntity entity = new PayEntity();
        entity.bankName = cardBank;
        entity.cardNumber = cardNo;
        // Stores a display text, the yuan sign followed by ConvertUtils' formatted amount,
        // together with the raw double, so the entity carries the shown text and the numeric value
        // side by side.
        entity.amount = new ConvertUtils.Amount("¥" + ConvertUtils.toSmartAmount(orderAmt).text, orderAmt);
        entity.payScene = page;
        // With no payment block, aliPayEnabled and unionPayEnabled keep PayEntity's own defaults.
        if (payment != null) {
            entity.aliPayEnabled = payment.isShowAlipay();
            entity.unionPayEnabled = payment.isShowBanckUnion();
        }
        return entity;
    }

    /**
     * Payment channel switches from the response; only the two boolean flags have accessors, and
     * those are what map() copies into PayEntity.
     */
    public static class Payment {

        private String alipay;
        private boolean showAlipay;
        private String backUnion;
        private boolean showBanckUnion;

        public boolean isShowAlipay() {
            return showAlipay;
        }

        public void setShowAlipay(boolean showAlipay) {
            this.showAlipay = showAlipay;
        }

        public boolean isShowBanckUnion() {
            return showBanckUnion;
        }

        public void setShowBanckUnion(boolean showBanckUnion) {
            this.showBanckUnion = showBanckUnion;
        }
    }
}
