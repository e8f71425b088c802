/*
 * Loads the sale timeline list from ShopApi and hands it to a TimeLineView, together with the slot
 * currently in progress and the url from the response. The call is passed to putCall before it is
 * enqueued, and only the success path is handled here.
 */
package com.solvano.shopping.goods.limitedTime;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.resp.RespLimitedTimePurchase;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseTimeLine;

import java.util.List;

import retrofit2.Call;

public class TimeLinePresenterImpl
        extends BasePresenter<LimitedTimePurchaseContract.TimeLineView>
        implements LimitedTimePurchaseContract.TimeLinePresenter {

    private ShopApi shopApi;

    public TimeLinePresenterImpl(LimitedTimePurchaseContract.TimeLineView view) {
        super(view);
        shopApi = ApiProvider.shopApi();
    }

    @Override
    public void loadTimeLines(){
        Call<GFBResponse<RespLimitedTimePurchase>> call =
                shopApi.getLimitedTimePurchaseTimeLines();
        putCall(call);
        call.enqueue(new ResultCallback<RespLimitedTimePurchase>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLimitedTimePurchase> gfbResponse) {
                RespLimitedTimePurchase respLimitedTimePurchase = gfbResponse.getData();
                List<RespLimitedTimePurchaseTimeLine> timelineList = respLimitedTimePurchase.getTimelist();
                // Picks the first slot whose atPresent equals IN_PROGRESS, and the loop stops
                // there. With slots [A, B, C] where B and C are IN_PROGRESS, B is chosen; with no
                // match or an empty list, the view gets null.
                RespLimitedTimePurchaseTimeLine atPresentTimeline = null;
                for (RespLimitedTimePurchaseTimeLine timeLine : timelineList){
                    if(timeLine.getAtPresent() == RespLimitedTimePurchaseTimeLine.IN_PROGRESS){
                        atPresentTimeline = timeLine;
                        break;
                    }
                }

                // The response url is passed as the banner url.
                baseView.showTimeLines(timelineList,atPresentTimeline,respLimitedTimePurchase.getUrl());
            }
        });
    }


}
