package com.solvano.shopping.entites;

import java.util.List;

/**
 * The recommended goods row of the shop home; it spans both columns.
 */
public class RecommendGoodsItem extends BaseShoppingHomeItem {

    private List<Goods> recommonGoods;

    public RecommendGoodsItem() {
        setSpanSize(2);
    }

    public List<Goods> getRecommonGoods() {
        return recommonGoods;
    }

    public void setRecommonGoods(List<Goods> recommonGoods) {
        this.recommonGoods = recommonGoods;
    }
}
