/*
 * Sends refund requests over the shop API and passes the results to the bound refund view. Each
 * method builds a Retrofit call, enqueues it with a ResultCallback tied to the view, and then
 * hands the call to putCall from the base presenter. Only onSuccess is overridden here, so any
 * other outcome is left to ResultCallback.
 */
package com.solvano.shopping.refund;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqRefundApply;
import com.solvano.shopping.data.req.ReqRefundInfo;
import com.solvano.shopping.data.resp.RespRefundInfo;

import retrofit2.Call;

public class RefundPresenter extends BasePresenter<RefundApplyContract.RefundApplyView>
        implements RefundApplyContract.RefundApplyPresenterApi {

    /**
     * Taken once per presenter from ApiProvider and used by both requests.
     */
    private ShopApi shopApi = ApiProvider.shopApi();

    public RefundPresenter(RefundApplyContract.RefundApplyView baseView) {
        super(baseView);
    }

    @Override
    public void submitApply(ReqRefundApply content) {
        Call<GFBResponse<Boolean>> call = shopApi.commitRefund(content);
        call.enqueue(new ResultCallback<Boolean>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> response) {
                // The Boolean payload decides the outcome: true goes to onApplySuccess, and false
                // shows the server's message through showApplyResult instead.
                if (response.getData()) {
                    baseView.onApplySuccess();
                } else {
                    baseView.showApplyResult(response.getMsg());
                }
            }
        });
        putCall(call);
    }

    @Override
    public void loadRefundInfo(ReqRefundInfo req) {
        Call<GFBResponse<RespRefundInfo>> call = shopApi.getRefundInfo(req);
        call.enqueue(new ResultCallback<RespRefundInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespRefundInfo> response) {
                // The refund info payload is passed to the view unchanged.
                baseView.showRefundInfo(response.getData());
            }
        });
        putCall(call);
    }
}
