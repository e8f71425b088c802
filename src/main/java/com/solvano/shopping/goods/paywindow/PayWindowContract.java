/*
 * Narrows the pay-way contract; OrderStatusChecker casts its view to OrderStatusView before
 * delivering the status map.
 */
package com.solvano.shopping.goods.paywindow;

import java.util.Map;

public interface PayWindowContract {
    interface PayWindowPresenter extends PayWayContract.PayWayPresenter {
    }

    interface OrderStatusView extends PayWayContract.PayWayView {
        @Override
        void showOrderStatus(Map<String, Boolean> data);
    }
}
