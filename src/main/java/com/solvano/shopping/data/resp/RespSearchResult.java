package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The answer of search/search: goodsBasicInfoList holds the goods found, goodsList the popular goods
 * offered beside them (shown when nothing matched).
 */
public class RespSearchResult {

    private List<RespGoods> goodsList;
    private List<RespGoods> goodsBasicInfoList;
    private int totalCount;

    public List<RespGoods> getGoodsList() {
        return goodsList;
    }

    public List<RespGoods> getGoodsBasicInfoList() {
        return goodsBasicInfoList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
