/*
 * Pairs view and presenter for starting payment: the presenter sends order ids, the view gets a
 * PayEntity or an error signal.
 */
package com.solvano.shopping.goods.paywindow;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

import java.util.List;

public interface PayInitContract {
    interface PayInitView extends BaseView {
        void showPayEntity(PayEntity data);

        void onPayError();
    }

    interface PayInitPresenter extends LifecyclePresenter {
        void initPayment(List<String> orderList);
    }
}
