package com.solvano.shopping.data.req;

/**
 * Body of cart/deleteGoods: the stock ids to remove, comma separated.
 */
public class ReqDShopCart {

    private String userId;
    private String goodsStockIdStr;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsStockIdStr(String goodsStockIdStr) {
        this.goodsStockIdStr = goodsStockIdStr;
    }
}
