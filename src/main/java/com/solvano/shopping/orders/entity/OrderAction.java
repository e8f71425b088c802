/*
 * Pairs an order id with an action string; each can* check is an exact, case-sensitive match of
 * action against one fixed string, so at most one of them returns true.
 */
package com.solvano.shopping.orders.entity;

import android.text.TextUtils;

/**
 * 订单操作
 */
public class OrderAction {

    public String orderId;
    public String action;

    public OrderAction(String orderId, String action) {
        this.orderId = orderId;
        this.action = action;
    }

    /**
     * A null action matches none of these checks.
     */
    public boolean canCancel() {
        return TextUtils.equals(action, "cancel");
    }

    public boolean canReceive() {
        return TextUtils.equals(action, "receive");
    }

    public boolean canDelete() {
        return TextUtils.equals(action, "delete");
    }

    public boolean canDelay() {
        return TextUtils.equals(action, "deley");
    }
}
