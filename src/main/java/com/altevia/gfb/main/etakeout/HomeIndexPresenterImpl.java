/*
 * Loads the home index once and turns the cash product's state into one view outcome: a no-credit
 * dialog, an expired-credit notice, or closing the view. Missing products, a missing cash entry,
 * and both failure callbacks all end in destroyView after disLoading.
 */
package com.altevia.gfb.main.etakeout;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.resp.RespHomeIndex;

import retrofit2.Call;

public class HomeIndexPresenterImpl extends BasePresenter<HomeIndexContract.HomeIndexView> implements HomeIndexContract.HomeIndexPresenter {

    public HomeIndexPresenterImpl(HomeIndexContract.HomeIndexView view){
        super(view);
    }

    @Override
    public void loadHomeIndex() {
        // The API is fetched on each call rather than kept in a field.
        final MainApi home = ApiProvider2.getMainApi();
        ReqCommon reqCommon=new ReqCommon(UserInfoManager.getInstance().getToken(),UserInfoManager.getInstance().getPhone());
        Call<GFBResponse<RespHomeIndex>> call = home.getHomeIndex(reqCommon);
        call.enqueue(new ResultCallback<RespHomeIndex>(baseView, true) {

            @Override
            protected void onSuccess(GFBResponse<RespHomeIndex> gfbResponse) {
                RespHomeIndex respHome = gfbResponse.getData();
                baseView.disLoading();

                // With no products there is no cash entry to inspect, so the view closes.
                if(respHome.getProducts()==null){
                    baseView.destroyView();
                    return;
                }

                RespHomeIndex.ProductsBean.CashBean cash = respHome.getProducts().getCash();
                if(cash==null){
                    baseView.destroyView();
                }else{
                    // An apply status below 2 (0 or 1) hands off to showNoCreditDialog. Expiry is checked
                    // only when the status is 2 or higher.
                    if(cash.getApplyStatus()<2){
                        baseView.showNoCreditDialog();
                    }else{
                        // Reached only when the apply status is 2 or higher. For example, status 3
                        // that is not expired takes the else branch and just closes the view.
                        if(cash.isCreditExpire()){//过期
                            baseView.showCreditExpired();
                        }else{
                            baseView.destroyView();
                        }
                    }
                }
            }

            @Override
            protected void onError(GFBResponse<RespHomeIndex> response) {
                // After the default handling from super, the loader is hidden and the view closed,
                // the same as the showMessage path.
                super.onError(response);
                baseView.disLoading();
                baseView.destroyView();
            }

            @Override
            protected void showMessage(String errorMsg) {
                super.showMessage(errorMsg);
                baseView.disLoading();
                baseView.destroyView();
            }
        });
        putCall(call);
    }
}
