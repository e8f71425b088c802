/*
 * Issues the payment network calls for the pay window: fetching payment methods, confirming one,
 * querying payment state, leaving payment and loading order statuses. It serves two callers: a
 * view given to the two-argument constructor receives results through the PayWayView methods,
 * while the router-built instance has no view and reports to a BatchCallback set by requestAll or
 * checkAll. That listener field is shared, so each batch call replaces the previous callback
 * before its request starts. On the view-driven calls, most failure paths finish the hosting
 * activity.
 */
package com.solvano.shopping.goods.paywindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.route.BatchPermissionService;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqPayLeave;
import com.solvano.shopping.data.req.ReqPayWay;
import com.solvano.shopping.data.req.ReqPaymentState;
import com.solvano.shopping.data.req.ReqShopOrder;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.solvano.shopping.data.resp.RespPayWay;
import com.solvano.shopping.data.resp.RespPaymentState;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * ARouter builds this through the no-argument constructor, leaving baseView null, which is why
 * queryPaymentState checks baseView before each use.
 */
@Route(path = "/shopping/payHelper")
public class PayWindowPresenterImpl extends BasePresenter<PayWayContract.PayWayView> implements BatchPermissionService, PayWayContract.PayWayPresenter {

    /**
     * Set by the constructor; loadOrderStatus calls ApiProvider.shopApi() directly instead of
     * using this field.
     */
    ShopApi api;
    /**
     * Written by requestAll and checkAll and read in the response callbacks of queryPaymentState
     * and leavePayment, so overlapping batches all report to the last callback set.
     */
    private BatchCallback listener;

    public PayWindowPresenterImpl() {
        this(null, ApiProvider.shopApi());
    }

    public PayWindowPresenterImpl(PayWayContract.PayWayView view, ShopApi api) {
        super(view);
        this.api = api;
    }

    /**
     * Nothing to prepare: the no-argument constructor has already supplied the API.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void requestPayWay(List<String> orderIds, String paymentType) {
        ReqPayWay req = new ReqPayWay();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setOrderList(orderIds);
        req.setPaymentType(paymentType);
        Call<GFBResponse<RespPayWay>> call = api.payWay(req);
        call.enqueue(new ResultCallback<RespPayWay>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespPayWay> response) {
                super.onSuccess(response);
                baseView.showPayWay(response.getData());
            }

            @Override
            protected void onError(GFBResponse<RespPayWay> response) {
                // Off-shelf or low-stock messages get a titled alert that finishes the activity
                // when dismissed; any other error toasts the message and finishes it at once.
                if (!TextUtils.isEmpty(response.getMsg()) && (response.getMsg().indexOf("下架") != -1
                        || response.getMsg().indexOf("库存不足") != -1)) {
                    DialogUtils.showAlertDialog(
                            baseView.getActivityContext(),
                            (response.getMsg().indexOf("下架") != -1) ? "商品下架" : "商品库存不足",
                            response.getMsg(), "确认", null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    baseView.getActivityContext().finish();
                                }
                            });
                } else {
                    ActivityInjector.showToast(response.getMsg(), 2000, 0L);
                    baseView.getActivityContext().finish();
                }
            }
        });
        putCall(call);
    }

    /**
     * Sends the same fields as requestPayWay plus cardNo and downPayType to the confirmation
     * endpoint; on success the view gets the returned string.
     */
    @Override
    public void affirmPayment(List<String> orderIds, String paymentType, String downPayType, String cardNo) {
        ReqPayWay req = new ReqPayWay();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setOrderList(orderIds);
        req.setPaymentType(paymentType);
        req.setCardNo(cardNo);
        req.setDownPayType(downPayType);
        Call<GFBResponse<String>> call = api.paymentAffirm(req);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                super.onSuccess(response);
                baseView.showAffirmResult(response.getData());
            }

            @Override
            protected void onError(GFBResponse<String> response) {
                if (!TextUtils.isEmpty(response.getMsg()) && (response.getMsg().indexOf("下架") != -1
                        || response.getMsg().indexOf("库存不足") != -1)) {
                    DialogUtils.showAlertDialog(
                            baseView.getActivityContext(),
                            (response.getMsg().indexOf("下架") != -1) ? "商品下架" : "商品库存不足",
                            response.getMsg(), "确认", null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    baseView.getActivityContext().finish();
                                }
                            });
                } else {
                    ActivityInjector.showToast(response.getMsg(), Toast.LENGTH_SHORT);
                    baseView.getActivityContext().finish();
                }
            }

            // A transport failure here also finishes the activity after the base handling.
            @Override
            public void onFailure(Call<GFBResponse<String>> call, Throwable e) {
                super.onFailure(call, e);
                baseView.getActivityContext().finish();
            }
        });
        putCall(call);
    }

    public void queryPaymentState(List<String> orderIds) {
        ReqPaymentState req = new ReqPaymentState();
        req.setToken(UserInfoManager.getInstance().getToken());
        // Joins ids with commas and no trailing comma: [A,B,C] becomes "A,B,C", and an empty list
        // sends an empty string.
        String orderId = "";
        for (int i = 0; i < orderIds.size(); i++) {
            orderId += orderIds.get(i) + (i == orderIds.size() - 1 ? "" : ",");
        }
        req.setOrderId(orderId);
        Call<GFBResponse<RespPaymentState>> call = api.paymentState(req);
        call.enqueue(new ResultCallback<RespPaymentState>(baseView) {
            @Override
            public void onResponse(Call<GFBResponse<RespPaymentState>> call, Response<GFBResponse<RespPaymentState>> response) {
                GFBResponse<RespPaymentState> body = response.body();
                if (body != null) {
                    if (listener != null) {
                        listener.onResult(body.getData() != null && "S".equals(body.getData().getPstatus()));
                    }
                } else {
                    if (listener != null) {
                        listener.onNetFailed();
                    }
                }
                super.onResponse(call, response);
            }

            @Override
            protected void onSuccess(GFBResponse<RespPaymentState> response) {
                super.onSuccess(response);
                // baseView is null on the router-built instance, so view updates are skipped
                // there.
                if (baseView != null) {
                    baseView.showPaymentState(response.getData().getPstatus());
                }
            }

            @Override
            protected void onError(GFBResponse<RespPaymentState> response) {
                super.onError(response);
                if (baseView != null) {
                    baseView.getActivityContext().finish();
                }
            }

            @Override
            public void onFailure(Call<GFBResponse<RespPaymentState>> call, Throwable e) {
                super.onFailure(call, e);
                if (listener != null) {
                    listener.onNetFailed();
                }
                if (baseView != null) {
                    baseView.getActivityContext().finish();
                }
            }
        });
        putCall(call);
    }

    /**
     * Only the batch listener hears the outcome: true when the body status is exactly "1", false
     * for any other status, and onNetFailed when there is no body or the call fails; no view
     * method is called.
     */
    public void leavePayment(List<String> orderIds) {
        ReqPayLeave req = new ReqPayLeave();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderList(orderIds);
        Call<GFBResponse<Void>> call = api.paymentLeave(req);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            public void onResponse(Call<GFBResponse<Void>> call, Response<GFBResponse<Void>> response) {
                GFBResponse<Void> body = response.body();
                if (body != null) {
                    if (listener != null) {
                        listener.onResult(TextUtils.equals(body.getStatus(), "1"));
                    }
                } else {
                    if (listener != null) {
                        listener.onNetFailed();
                    }
                }
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<GFBResponse<Void>> call, Throwable e) {
                super.onFailure(call, e);
                if (listener != null) {
                    listener.onNetFailed();
                }
            }
        });
    }

    @Override
    public void loadOrderStatus(List<String> orderIds) {
        // Copied into a final local so the anonymous callback can capture it.
        final List<String> orderIdList = orderIds;
        ReqShopOrder req = new ReqShopOrder();
        UserInfoManager.getInstance().setUid(UserInfoManager.getInstance().getUid());
        req.setUserId(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<RespMyShopOder>> call = ApiProvider.shopApi().queryShopOrder(req);
        // When the view is a fragment, its loading dialog is made non-cancelable while the query
        // runs.
        if (baseView instanceof AbsFragment) {
            LoadingDialog dialog = ConvertUtils.cast(baseView, AbsFragment.class).getLoadingDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }
        }
        call.enqueue(new ResultCallback<RespMyShopOder>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespMyShopOder> response) {
                // A fresh map per call, so only orders found in this reply appear; e.g. requesting
                // [A,B] when the reply lists only A, at D02, gives {A:true}.
                Map<String, Boolean> statusMap = new ArrayMap<>();
                if (response != null) {
                    RespMyShopOder data = response.getData();
                    if (data != null) {
                        for (RespMyShopOder.OrderInfoListBean s : data.getOrderInfoList()) {
                            String orderId = s.getOrderId();
                            if (orderIdList.contains(orderId)) {
                                statusMap.put(orderId, TextUtils.equals("D02", s.getStatus()));
                            }
                        }
                    }
                }
                // Delivered even when the response or its data is null, as an empty map.
                baseView.showOrderStatus(statusMap);
            }
        });
        putCall(call);
    }

    @Override
    public void requestAll(List<String> lst, BatchCallback result) {
        listener = result;
        queryPaymentState(lst);
    }

    @Override
    public void checkAll(List<String> list, BatchCallback batchCallback) {
        listener = batchCallback;
        leavePayment(list);
    }
}
