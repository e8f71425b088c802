/*
 * Sends the two refund detail requests through ShopApi and hands the results to the view. Each
 * method enqueues a Retrofit call with a ResultCallback built on baseView. It forwards only the
 * success case, the details to showDetails and a cancellation to onCancelSuccess, and registers
 * the call with putCall. Failure handling is left to ResultCallback.
 */
package com.solvano.shopping.refund;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespRefundDetailsInfo;

import retrofit2.Call;

public class RefundDetailsPresenter extends BasePresenter<RefundDetailsContract.RefundDetailsView> implements RefundDetailsContract.RefundDetailsPresenterApi{
    /**
     * One ShopApi instance is taken when the presenter is created and shared by both requests.
     */
    private ShopApi shopApi = ApiProvider.shopApi();
    public RefundDetailsPresenter(RefundDetailsContract.RefundDetailsView baseView) {
        super(baseView);
    }

    @Override
    public void loadRefundDetails(ReqRefundInfo req) {
        Call<GFBResponse<RespRefundDetailsInfo>> call = shopApi.getRefundDetails(req);
        call.enqueue(new ResultCallback<RespRefundDetailsInfo>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<RespRefundDetailsInfo> response) {
                // Passes response.getData() on without a null check, so showDetails receives
                // whatever the response carries.
                baseView.showDetails(response.getData());
            }
        });
        // The call is already enqueued when it is handed to putCall.
        putCall(call);
    }

    @Override
    public void cancelRefund(ReqRefundInfo req) {
        Call<GFBResponse<String>> call = shopApi.cancelRefund(req);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                baseView.onCancelSuccess();
            }
        });
        putCall(call);
    }
}
