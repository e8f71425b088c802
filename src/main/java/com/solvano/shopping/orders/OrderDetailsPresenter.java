/*
 * Loads one order's details and passes them to the details screen, reusing the list presenter's
 * API and view. A failed or message-only response replaces the content with a retry view. That
 * view's listener calls loadOrderDetails again with the same id, so each failure offers another
 * attempt.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqOrderDetials;
import com.solvano.shopping.data.resp.RespOrderDetailsInfo;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;

public class OrderDetailsPresenter extends OrderListPresenter {
    public OrderDetailsPresenter(OrderListContract.View baseView, ShopApi api, UserInfoManager userSession) {
        super(baseView, api, userSession);
    }

    public void loadOrderDetails(final String orderId) {
        ReqOrderDetials req = new ReqOrderDetials();
        req.setOrderId(orderId);
        api.getDetailsInfo(req)
                .enqueue(new ResultCallback<RespOrderDetailsInfo>(baseView) {
                    @Override
                    protected void onSuccess(GFBResponse<RespOrderDetailsInfo> response) {
                        baseView.closeRetry();
                        // The view must be an OrderDetailsActivity, because the result goes
                        // through that class's showOrderDetails.
                        ConvertUtils.cast(baseView, OrderDetailsActivity.class).showOrderDetails(response.getData());
                    }

                    @Override
                    protected void showMessage(String message) {
                        // The message text is not used here; the retry view is shown in its place.
                        retryLoadDetails(orderId);
                    }

                    @Override
                    protected void onError(GFBResponse<RespOrderDetailsInfo> response) {
                        // The default error handling runs first, and only then is the retry view
                        // shown.
                        super.onError(response);
                        retryLoadDetails(orderId);
                    }
                });
    }

    private void retryLoadDetails(final String orderId) {
        baseView.showRetryView(new RetryFragment.RetryListener() {
            @Override
            public void onRetry() {
                loadOrderDetails(orderId);
            }
        });
    }
}
