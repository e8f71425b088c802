/*
 * Wraps the single category id sent to otherCategoryGoods; the class only sets it and never reads
 * it back.
 */
package com.solvano.shopping.data.req;

/**
 * Body of shop/index/otherCategoryGoods.
 */
public class ReqOtherGoodsByCategory {

    private String categoryId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
