/*
 * Fetches the goods of one limited-time sale slot and registers purchase reminders through
 * ShopApi, reporting the results to a GoodsView. Each method builds a request stamped with the
 * current user's uid from UserInfoManager, passes the Retrofit call to putCall and then enqueues
 * it with a ResultCallback bound to the view. Only the success path is handled here.
 */
package com.solvano.shopping.goods.limitedTime;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqLimitedTimePurchaseGoods;
import com.solvano.shopping.data.req.ReqSetLimitedTimeActivityRemind;
import com.solvano.shopping.data.resp.RespLimitedTimePurchaseGoods;

import retrofit2.Call;

public class GoodsPresenterImpl
        extends BasePresenter<LimitedTimePurchaseContract.GoodsView>
        implements LimitedTimePurchaseContract.GoodsPresenter {

    /**
     * Obtained once in the constructor from ApiProvider and shared by both requests.
     */
    private ShopApi shopApi;

    public GoodsPresenterImpl(LimitedTimePurchaseContract.GoodsView view) {
        super(view);
        shopApi = ApiProvider.shopApi();
    }

    @Override
    public void loadGoods(String limitBuyId){
        ReqLimitedTimePurchaseGoods req = new ReqLimitedTimePurchaseGoods();
        req.setLimitBuyId(limitBuyId);
        req.setUserId(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<RespLimitedTimePurchaseGoods>> call = shopApi.getLimitedTimePurchaseGoods(req);
        putCall(call);
        call.enqueue(new ResultCallback<RespLimitedTimePurchaseGoods>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLimitedTimePurchaseGoods> gfbResponse) {
                RespLimitedTimePurchaseGoods respTimeline = gfbResponse.getData();
                // When the flag is false the goods are not shown; the view is told a refresh is
                // needed instead.
                if(respTimeline.isFrushFlag()){
                    baseView.showGoods(respTimeline.getDatalist());
                }else{
                    baseView.onRefreshNeeded();
                }
            }
        });
    }

    @Override
    public void setRemind(String telephone,String goodsId){
        ReqSetLimitedTimeActivityRemind req = new ReqSetLimitedTimeActivityRemind();
        // The goodsId argument is sent as the SKU id of the limited-time goods, not as a plain
        // goods id.
        req.setLimitGoodsSkuId(goodsId);
        req.setTelephone(telephone);
        req.setUserId(UserInfoManager.getInstance().getUid());
        Call<GFBResponse<Void>> call = shopApi.setLimitedTimeActivityRemind(req);
        putCall(call);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> gfbResponse) {
                baseView.onRemindSet();
            }
        });
    }
}
