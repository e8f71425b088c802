/*
 * Records who to remind about which limited-time sku and at what telephone number; the number is
 * stored as given, with no format check in this class.
 */
package com.solvano.shopping.data.req;

/**
 * Body of the reminder for a limited-time goods.
 */
public class ReqSetLimitedTimeActivityRemind {

    private String userId;
    private String limitGoodsSkuId;
    private String telephone;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLimitGoodsSkuId(String limitGoodsSkuId) {
        this.limitGoodsSkuId = limitGoodsSkuId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
