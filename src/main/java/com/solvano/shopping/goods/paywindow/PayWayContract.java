/*
 * Defines view and presenter for choosing and confirming a payment method: the presenter fetches
 * payment ways, confirms a choice and checks order statuses, and the view gets the ways,
 * confirmation data, a payment state string and a map from order id to status flag.
 */
package com.solvano.shopping.goods.paywindow;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespPayWay;

import java.util.List;
import java.util.Map;

public interface PayWayContract {
    interface PayWayView extends BaseView {
        void showPayWay(RespPayWay data);

        void showAffirmResult(String data);

        void showPaymentState(String data);

        void showOrderStatus(Map<String, Boolean> data);
    }

    interface PayWayPresenter extends LifecyclePresenter {
        /**
         * 请求支付方式
         */
        void requestPayWay(List<String> orderIds, String paymentType);

        /**
         * 支付确认
         */
        void affirmPayment(List<String> orderIds, String paymentType, String downPayType, String cardNo);

        /**
         * 验证订单状态
         */
        void loadOrderStatus(List<String> orderIds);
    }
}
