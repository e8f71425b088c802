/*
 * Reports placing orders: the ids in orderList, or flags for an unsupported province or a missing
 * town together with a message.
 */
package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The orders placed (one per merchant), or why none was.
 */
public class RespPlaceOrders {

    private boolean unSupportProvince;
    private boolean notExsitTowns;
    private String message;
    private List<String> orderList;

    public String getMessage() {
        return message;
    }

    public List<String> getOrderList() {
        return orderList;
    }

    public boolean isUnSupportProvince() {
        return unSupportProvince;
    }

    public boolean isNotExsitTowns() {
        return notExsitTowns;
    }
}
