package com.solvano.shopping.data.req;

/**
 * Body of the goods list of one limited-time round.
 */
public class ReqLimitedTimePurchaseGoods {

    private String userId;
    private String limitBuyId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLimitBuyId(String limitBuyId) {
        this.limitBuyId = limitBuyId;
    }
}
