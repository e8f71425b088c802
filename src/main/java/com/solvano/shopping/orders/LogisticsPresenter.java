/*
 * Loads logistics for one order through ShopApi and maps the response into a LogisticsInfo for the
 * view. The request carries only the order id, with no user id. A response that fails in transport
 * and one that maps to an unsuccessful result both end in showNoLogistics.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.resp.RespLogistics;
import com.solvano.shopping.entites.LogisticsInfo;

import retrofit2.Call;

public class LogisticsPresenter extends BasePresenter<LogisticsContract.View> implements LogisticsContract.Presenter {
    /**
     * Fetched from ApiProvider when the presenter is built, instead of being passed in like the
     * view.
     */
    private final ShopApi shopApi = ApiProvider.shopApi();

    public LogisticsPresenter(LogisticsContract.View view) {
        super(view);
    }

    @Override
    public void loadLogistics(String orderId) {
        ReqOrderCommon request = new ReqOrderCommon();
        request.setOrderId(orderId);

        Call<GFBResponse<RespLogistics>> call = shopApi.seeLogistics(request);
        call.enqueue(new ResultCallback<RespLogistics>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogistics> response) {
                // RespLogistics.map builds the entity the view takes, and its isSuccess field
                // decides the follow-up call below.
                LogisticsInfo paket = RespLogistics.map(response.getData());
                baseView.showLogistics(paket);

                // On a response flagged unsuccessful, the view still gets the mapped info first,
                // then showNoLogistics.
                if (!paket.isSuccess) baseView.showNoLogistics();
            }

            @Override
            protected void onError(GFBResponse<RespLogistics> response) {
                // On a request error, only showNoLogistics is called. showLogistics is not called.
                baseView.showNoLogistics();
            }
        });
        putCall(call);
    }
}
