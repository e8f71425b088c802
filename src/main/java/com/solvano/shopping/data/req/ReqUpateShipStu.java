/*
 * Swaps a cart line's sku: preGoodsStockId names the stock being replaced and secGoodsStockId its
 * replacement, with num the quantity; all are kept as strings and none is checked here.
 */
package com.solvano.shopping.data.req;

/**
 * Body of cart/reelectSku: a cart line moved to another sku.
 */
public class ReqUpateShipStu {

    private String userId;
    private String goodsId;
    private String num;
    private String preGoodsStockId;
    private String secGoodsStockId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPreGoodsStockId(String preGoodsStockId) {
        this.preGoodsStockId = preGoodsStockId;
    }

    public void setSecGoodsStockId(String secGoodsStockId) {
        this.secGoodsStockId = secGoodsStockId;
    }
}
