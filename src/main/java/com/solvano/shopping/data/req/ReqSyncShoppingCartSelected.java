/*
 * Builds the selection state of cart lines: the outer body names the user and token, and each
 * IsSelectInfoBean pairs one goodsStockId with its flag. The flag is a string rather than a
 * boolean, so callers pass the text value.
 */
package com.solvano.shopping.data.req;

import java.util.List;

/**
 * Body of cart/isSelect: which cart lines are ticked ("1") or not ("0").
 */
public class ReqSyncShoppingCartSelected {

    private String userId;
    private String token;
    private List<IsSelectInfoBean> isSelectInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsSelectInfo(List<IsSelectInfoBean> isSelectInfo) {
        this.isSelectInfo = isSelectInfo;
    }

    /**
     * One entry per cart line; a line absent from the list is simply not mentioned in this body.
     */
    public static class IsSelectInfoBean {
        private String goodsStockId;
        private String isSelect;

        public void setGoodsStockId(String goodsStockId) {
            this.goodsStockId = goodsStockId;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }
    }
}
