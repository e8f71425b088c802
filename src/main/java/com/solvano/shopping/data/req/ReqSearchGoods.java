/*
 * One body is shared by several listing calls, so whichever fields a caller leaves unset simply
 * stay null. Paging values are strings too, e.g. rows "20" with page "1", and are neither parsed
 * nor bounded here.
 */
package com.solvano.shopping.data.req;

/**
 * Body of the search, search-key and category-goods calls.
 */
public class ReqSearchGoods {

    private String userId;
    private String sort;
    private String order;
    private String rows;
    private String page;
    private String categoryId;
    private String searchValue;
    private String deviceId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
