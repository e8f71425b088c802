package com.solvano.shopping.data.req;

/**
 * Body of shop/index/loadGoodsList: a page of goods of one list (flag) or category.
 */
public class ReqGoodsList {

    private String flag;
    private String categoryId;
    private String page;
    private String rows;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
