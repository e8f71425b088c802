/*
 * Pairs a presenter that loads an order's logistics with a view that shows the mapped info or a
 * no-logistics state.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.entites.LogisticsInfo;

public interface LogisticsContract {
    interface Presenter extends LifecyclePresenter {
        void loadLogistics(String orderId);
    }

    interface View extends BaseView<Presenter> {
        void showLogistics(LogisticsInfo logistics);

        void showNoLogistics();
    }
}
