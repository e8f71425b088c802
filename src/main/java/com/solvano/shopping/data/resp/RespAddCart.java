package com.solvano.shopping.data.resp;

/**
 * cart/add: how many goods the cart now holds.
 */
public class RespAddCart {

    private int goodsAmountInCart;

    public int getGoodsAmountInCart() {
        return goodsAmountInCart;
    }
}
