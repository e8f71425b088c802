/*
 * Sends new quantities for cart lines as a list of GoodsInfoStrBean, each pairing a goodsStockId
 * with goodsNum as a string, e.g. stock "s1" set to "3"; values are stored exactly as given.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of cart/synCartInfo: the new quantity of each cart line.
 */
public class ReqUpdateShop {

    private String userId;
    private List<GoodsInfoStrBean> goodsInfoStr;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsInfoStr(List<GoodsInfoStrBean> goodsInfoStr) {
        this.goodsInfoStr = goodsInfoStr;
    }

    public static class GoodsInfoStrBean {
        private String goodsStockId;
        private String goodsNum;

        public void setGoodsStockId(String goodsStockId) {
            this.goodsStockId = goodsStockId;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }
    }
}
