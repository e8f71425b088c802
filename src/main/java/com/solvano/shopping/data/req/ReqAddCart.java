package com.solvano.shopping.data.req;

/**
 * Body of cart/add: a quantity of one stock (sku) at the price chosen.
 */
public class ReqAddCart {

    private String userId;
    private String goodsStockId;
    private String count;
    private String goodsSelectedPrice;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsStockId(String goodsStockId) {
        this.goodsStockId = goodsStockId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGoodsSelectedPrice(String goodsSelectedPrice) {
        this.goodsSelectedPrice = goodsSelectedPrice;
    }
}
