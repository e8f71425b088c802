/*
 * Holds everything one order placement sends: who buys, where to ship, which goods lines, the
 * amounts, the invoice details and a coupon. Amounts such as totalPayment and discountAmt are
 * strings, so any formatting happens before the setters are called. BuyInfoBean both carries a
 * goods line out and exposes getters for goodsId and two flags, so the same list of beans can be
 * read back after validation.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of the order validation and order/confirmOrder: the goods bought, the address, the invoice
 * and the coupon used.
 */
public class ReqPlaceOrder {

    private String userId;
    private String addressId;
    private List<BuyInfoBean> buyInfo;
    private String totalPayment;
    private String sourceFlag;
    private String discountAmt;
    private String invoiceContent;
    private String invoiceHeadType;
    private String invoiceTelphone;
    private String invoiceCompanyName;
    private String invoiceTaxpayerNum;
    /**
     * goodsStockId appears both here and on each BuyInfoBean; this class keeps them independent
     * and never copies one into the other.
     */
    private String goodsStockId;
    private String couponId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Stored by reference, so a list changed after this call also changes the lines this body
     * holds.
     */
    public void setBuyInfo(List<BuyInfoBean> buyInfo) {
        this.buyInfo = buyInfo;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceHeadType(String invoiceHeadType) {
        this.invoiceHeadType = invoiceHeadType;
    }

    public void setInvoiceTelphone(String invoiceTelphone) {
        this.invoiceTelphone = invoiceTelphone;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    public void setInvoiceTaxpayerNum(String invoiceTaxpayerNum) {
        this.invoiceTaxpayerNum = invoiceTaxpayerNum;
    }

    public void setGoodsStockId(String goodsStockId) {
        this.goodsStockId = goodsStockId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * One goods line; the validation answers the stock and delivery flags on it.
     */
    public static class BuyInfoBean {
        private String goodsId;
        private String goodsStockId;
        /**
         * Quantity is an int while price is a string, so no line total is computed or checked
         * against buyNum here.
         */
        private int buyNum;
        private String price;
        private String proActivityId;
        private String limitActivityId;
        /**
         * These two flags have getters but no setters; they stay false unless filled in when the
         * bean is deserialized.
         */
        private boolean unSupportProvince;
        private boolean unStockDesc;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsStockId(String goodsStockId) {
            this.goodsStockId = goodsStockId;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProActivityId(String proActivityId) {
            this.proActivityId = proActivityId;
        }

        public void setLimitActivityId(String limitActivityId) {
            this.limitActivityId = limitActivityId;
        }

        public boolean isUnSupportProvince() {
            return unSupportProvince;
        }

        public boolean isUnStockDesc() {
            return unStockDesc;
        }
    }
}
