/*
 * Body of ShopApi.aftersaleReturn. It holds the order, the kind of request, the reason, text and
 * price, the number of images, and the stock lines being returned. There are no getters: the
 * fields leave the object only when the body is serialized, by reflection.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of afterSale/returngoods: a return (operate "0") or exchange ("1") of some lines of an order.
 */
public class ReqAfterSaleReturn {

    private String userId;
    private String orderId;
    private String operate;
    private String reason;
    private String content;
    private String returnPrice;
    /**
     * A string count of the photos, separate from updateSalePhoto, which sends the photos
     * themselves.
     */
    private String imageNum;
    private List<ReturngoodsInfoBean> returngoodsInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReturnPrice(String returnPrice) {
        this.returnPrice = returnPrice;
    }

    public void setImageNum(String imageNum) {
        this.imageNum = imageNum;
    }

    /**
     * The caller's list is kept as passed, so later changes to it before the call is serialized
     * appear in the body.
     */
    public void setReturngoodsInfo(List<ReturngoodsInfoBean> returngoodsInfo) {
        this.returngoodsInfo = returngoodsInfo;
    }

    /**
     * One returned line: a stock id and how many units, both as strings; the constructor is the
     * only way to set them.
     */
    public static class ReturngoodsInfoBean {
        private String stockId;
        private String num;

        public ReturngoodsInfoBean(String stockId, String num) {
            this.stockId = stockId;
            this.num = num;
        }
    }
}
