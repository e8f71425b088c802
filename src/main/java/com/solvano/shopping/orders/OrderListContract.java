package com.solvano.shopping.orders;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.ShoppingCartGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the order screens and their presenter. The presenter sends requests and answers
 * only through the View callbacks.
 */
public interface OrderListContract {
    interface Presenter extends LifecyclePresenter {
        void loadOrders(String statusStr);

        /**
         * position is never used by the presenter. It is passed unchanged to the matching View
         * callback so the view can update that row.
         */
        void cancelOrder(RespMyShopOder.OrderInfoListBean order, int position);

        void repeatOrder(String orderId);

        void addRepeatToCart(String orderId);

        void confirmReceipt(RespMyShopOder.OrderInfoListBean order, int position);

        void deleteOrder(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        void deleteEyOrder(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        /**
         * If payment fails on an availability keyword, the first entry of orderList is handed to
         * showPayFailure as orderId.
         */
        void startPayment(List<String> orderList);

        void reportPaymentFail(String orderId);
    }

    interface View extends BaseView {
        void onOrderCancelled(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        void showPayFailure(String orders, String orderId);

        void showOrders(List<RespMyShopOder.OrderInfoListBean> orderInfos);

        void onRepeatOrderLoaded(ArrayList<ShoppingCartGoods> goodsList, Address addressInfo);

        void onRepeatFailed(String orderId);

        void onReceiptConfirmed(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        void onOrderDeleted(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        void onEyOrderDeleted(RespMyShopOder.OrderInfoListBean orderInfo, int position);

        void onPaymentReady(List<String> orders);

        void onOrderUpdated();

        /**
         * The presenter never stores the status filter, so any reload has to go back through the
         * view.
         */
        void reloadOrders();
    }
}
