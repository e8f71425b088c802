/*
 * Checks, for a fixed list of order ids given at construction, whether each one has a particular
 * status in the user's order list from the server. checkOrderStatus queries the orders, keeps
 * entries whose id is in that list, and hands the accumulated map to the view, which must be an
 * OrderStatusView. Results build up in one map kept across calls, so a later call overwrites
 * entries for the same ids and keeps the rest.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqShopOrder;
import com.solvano.shopping.data.resp.RespMyShopOder;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class OrderStatusChecker extends PayWindowPresenterImpl implements PayWindowContract.PayWindowPresenter {
    private final List<String> orderIds;

    /**
     * The view must also implement OrderStatusView, because checkOrderStatus casts to it when
     * delivering results.
     */
    public OrderStatusChecker(PayWayContract.PayWayView view, ShopApi api, List<String> arrayList) {
        super(view, api);
        this.orderIds = arrayList;
    }

    /**
     * Shared across calls; ids absent from a later reply keep their earlier value or stay missing.
     */
    private final Map<String, Boolean> statusMap = new ArrayMap<>();

    public void checkOrderStatus() {
        ReqShopOrder req = new ReqShopOrder();
        UserInfoManager.getInstance().setUid(UserInfoManager.getInstance().getUid());
        req.setUserId(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<RespMyShopOder>> call = ApiProvider.shopApi().queryShopOrder(req);
        // When the view is a fragment, its loading dialog is made non-cancelable so it cannot be
        // dismissed while the query runs.
        if (baseView instanceof AbsFragment){
            LoadingDialog dialog = ConvertUtils.cast(baseView, AbsFragment.class).getLoadingDialog();
            if (dialog != null){
                dialog.setCancelable(false);
            }
        }
        call.enqueue(new ResultCallback<RespMyShopOder>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespMyShopOder> response) {
                // The view gets the map even when the response or its data is null, in which case
                // it holds only entries from earlier calls.
                if (response != null) {
                    RespMyShopOder data = response.getData();
                    if (data != null) {
                        // An order maps to true only when its status equals D02 exactly; e.g. ids
                        // [A,B] with A at D02 and B at anything else give {A:true, B:false}.
                        for (RespMyShopOder.OrderInfoListBean s : data.getOrderInfoList()) {
                            String orderId = s.getOrderId();
                            if (orderIds.contains(orderId)) {
                                statusMap.put(orderId, TextUtils.equals("D02", s.getStatus()));
                            }
                        }
                    }
                }
                ((PayWindowContract.OrderStatusView) baseView).showOrderStatus(statusMap);
            }
        });
        putCall(call);
    }
}
