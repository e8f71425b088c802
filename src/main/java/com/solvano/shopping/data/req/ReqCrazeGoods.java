package com.solvano.shopping.data.req;

/**
 * Body of the popular-goods page request.
 */
public class ReqCrazeGoods {

    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
