/*
 * Turns order actions into ShopApi requests and reports each outcome back through
 * OrderListContract.View. Each method builds a request with the current user id, taken from the
 * injected session or the shared UserInfoManager. It enqueues the call with a ResultCallback tied
 * to the view, then registers the call with putCall. Success handlers call the matching view
 * callback, passing back the order object and row position where they were given. Failures fall to
 * ResultCallback's default handling, except for loading, repeating and paying, which handle them
 * here.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqInitPay;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.req.ReqShopOrder;
import com.solvano.shopping.data.resp.RespInitPay;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespRepeatOrder;
import com.solvano.shopping.entites.ShoppingCartGoods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderListPresenter extends BasePresenter<OrderListContract.View> implements OrderListContract.Presenter {
    /**
     * Package-visible so that the details presenter subclass can send its own requests through the
     * same API.
     */
    ShopApi api;
    UserInfoManager userSession;
    public OrderListPresenter(OrderListContract.View baseView, ShopApi api, UserInfoManager userInfoManager) {
        super(baseView);
        this.api = api;
        userSession = userInfoManager;
    }

    @Override
    public void loadOrders(String statusStr) {
        ReqShopOrder req = new ReqShopOrder();
        // Copies the injected session's uid into the shared UserInfoManager and reads it back, so
        // the request and the singleton hold the same user id.
        UserInfoManager.getInstance().setUid(userSession.getUid());
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setStatusStr(statusStr);

        Call<GFBResponse<RespMyShopOder>> call =api.queryShopOrder(req);
        call.enqueue(new ResultCallback<RespMyShopOder>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespMyShopOder> response) {
                baseView.closeRetry();
                baseView.refreshComplete();
                // Closes any retry view and ends the refresh state before handing over the list.
                baseView.showOrders(response.getData().getOrderInfoList());
            }

            @Override
            protected void onError(GFBResponse<RespMyShopOder> response) {
                baseView.refreshComplete();
                // Passes null rather than an empty list, so showOrders must accept null. The retry
                // listener asks the view to reload instead of calling loadOrders directly, which
                // leaves the status filter to the view.
                baseView.showOrders(null);
                baseView.showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        baseView.closeRetry();
                        baseView.reloadOrders();
                    }
                });
            }

            @Override
            protected void showMessage(String message) {
                // A message-only response is treated like onError: the list is cleared and a retry
                // is offered.
                baseView.refreshComplete();
                baseView.showOrders(null);
                baseView.showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        baseView.closeRetry();
                        baseView.reloadOrders();
                    }
                });
            }
        });
        putCall(call);
    }

    @Override
    public void cancelOrder(final RespMyShopOder.OrderInfoListBean orderInfo, final int position) {
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderInfo.getOrderId());

        Call<GFBResponse<Void>> call= api.cancleOrder(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                baseView.onOrderCancelled(orderInfo, position);
            }
        });
        putCall(call);
    }

    @Override
    public void repeatOrder(final String orderId) {
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderId);

        Call<GFBResponse<RespRepeatOrder>> call = api.repeatOrder(req);
        call.enqueue(new ResultCallback<RespRepeatOrder>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespRepeatOrder> response) {
                super.onSuccess(response);
                ArrayList<ShoppingCartGoods> result = new ArrayList<>();
                for (int i = 0; i < response.getData().getGoodsList().size(); i++) {
                    ShoppingCartGoods goods = new ShoppingCartGoods();
                    RespRepeatOrder.GoodsListBean bean = response.getData().getGoodsList().get(i);
                    goods.goodsId = bean.getGoodsId();
                    goods.stockId = bean.getGoodsStockId();
                    goods.img = bean.getGoodsLogoUrlNew();
                    goods.name = bean.getGoodsName();
                    goods.specification = bean.getGoodsSkuAttr();
                    // The regular price goes through toFixedAmount, while the limited-time price
                    // below goes through toSmartAmount.
                    goods.price = ConvertUtils.toFixedAmount(bean.getGoodsSelectedPrice());
                    goods.count = bean.getGoodsNum();
                    goods.unSupportProvince = bean.getUnSupportProvince();
                    goods.merchantCode = bean.getMerchantCode();
                    goods.proActivityId = bean.getProActivityId();
                    // The limited-time fields are filled only when the item is flagged as limited;
                    // otherwise they keep ShoppingCartGoods' default values.
                    if (bean.isLimit()){
                        goods.limitedTimePurchaseId = bean.getLimitBuyActId();
                        goods.limitedTimePurchasePrice = ConvertUtils.toSmartAmount(bean.getGoodsLimitPrice());
                        goods.limitedTimePurchaseQty = bean.getLimitNum();
                    }
                    result.add(goods);
                }
                // The view gets the converted goods in server order, together with the order's
                // address.
                baseView.onRepeatOrderLoaded(result,response.getData().getAddressInfo());
            }

            @Override
            protected void onError(GFBResponse<RespRepeatOrder> response) {
                // Replaces the default error handling without calling super, so only the view's
                // onRepeatFailed reports the failure.
                baseView.onRepeatFailed(orderId);
            }
        });
        putCall(call);
    }

    @Override
    public void confirmReceipt(final RespMyShopOder.OrderInfoListBean orderInfo, final int position) {
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderInfo.getOrderId());

        Call<GFBResponse<Void>> call = api.confimReceiveGoods(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                // Updates the order object in place with status "D04" and refund flag "1" instead
                // of reloading, so the view can redraw just that row.
                orderInfo .setStatus("D04");
                orderInfo.setRefundAllowedFlag("1");
                baseView.onReceiptConfirmed(orderInfo, position);
            }
        });
        putCall(call);
    }

    @Override
    public void deleteOrder(final RespMyShopOder.OrderInfoListBean orderInfo, final int position) {
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderInfo.getOrderId());

        Call<GFBResponse<Void>> call = api.deleteOrder(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                baseView.onOrderDeleted(orderInfo, position);
            }
        });
        putCall(call);
    }

    @Override
    public void deleteEyOrder(final RespMyShopOder.OrderInfoListBean orderInfo, final int position) {
        final ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderInfo.getOrderId());

        Call<GFBResponse<Void>> call = api.delEYOrder(req);

        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                // Shows the server's message before telling the view that the order is gone.
                baseView.toast(response.getMsg());
                baseView.onEyOrderDeleted(orderInfo, position);

            }
        });
        putCall(call);
    }

    @Override
    public void addRepeatToCart(String orderId) {
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(userSession.getUid());
        req.setOrderId(orderId);

        Call<GFBResponse<Void>> call = api.repeatForAddCart(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                // onOrderUpdated is also the success callback of reportPaymentFail, so the view
                // handles both outcomes the same way.
                baseView.onOrderUpdated();
            }
        });
        putCall(call);
    }

    @Override
    public void startPayment(final List<String> orderList) {
        ReqInitPay req = new ReqInitPay();
        // Like reportPaymentFail, this takes the user id and token from the shared UserInfoManager
        // rather than from the injected session.
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderList(orderList);
        Call<GFBResponse<RespInitPay>> call = api.initPayment(req);
        call.enqueue(new ResultCallback<RespInitPay>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespInitPay> response) {
                // A successful response can still refuse payment when the province is unsupported.
                // In that case the server message is toasted and the list reloads instead of
                // proceeding.
                if (response.getData().isUnSupportProvince()) {
                    baseView.toast(response.getData().getMessage());
                    baseView.reloadOrders();
                } else {
                    baseView.onPaymentReady(orderList);
                }
            }

            @Override
            protected void onError(GFBResponse<RespInitPay> response) {
                // A null message skips to the later checks. If the message contains either of two
                // fixed phrases, the failure dialog gets the message and the first order id. For
                // example, orderList [A, B] yields showPayFailure(msg, A), so orderList must not
                // be empty here.
                if (response.getMsg() != null && (response.getMsg().indexOf("下架") !=-1 || response.getMsg().indexOf("不足") !=-1)) {
                    baseView.showPayFailure(response.getMsg(), orderList.get(0));
                }  else if ("商品价格已变动，请重新下单".equals(response.getMsg())) {
                    baseView.toast(response.getMsg());
                    baseView.reloadOrders();
                } else {
                    super.onError(response);
                }
            }
        });
        putCall(call);
    }

    @Override
    public void reportPaymentFail(String orderId) {
        ReqOrderCommon req = new ReqOrderCommon();
        // Sends the token as well as the user id, both from the shared UserInfoManager; on success
        // the view is told that the orders changed.
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderId(orderId);
        req.setToken(UserInfoManager.getInstance().getToken());
        Call<GFBResponse<Void>> call = api.paymentFail(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                baseView.onOrderUpdated();
            }
        });
        putCall(call);
    }
}
