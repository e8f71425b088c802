/*
 * Sends after-sale requests for one order: a progress lookup, a photo upload, a return-logistics
 * submission and a return application. Each method fills a request with the current user id from
 * UserInfoManager, enqueues it on ShopApi and passes the call to putCall. Results go back through
 * ResultCallback. Only loadAfterSaleProgress needs the view to be an AfterSaleDetailsAct. A
 * successful logistics submission chains into loadAfterSaleProgress, so the progress on screen
 * updates.
 */
package com.solvano.shopping.orders;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqAfterSaleReturn;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.req.ReqSalePhoto;
import com.solvano.shopping.data.req.ReqSubLogistics;
import com.solvano.shopping.data.resp.RespAfterSaleProgress;

import java.util.List;

import retrofit2.Call;

public class AfterSalePresenter extends BasePresenter<AfterSaleContract.View> implements AfterSaleContract.Presenter {

    /**
     * Both dependencies come in through the constructor rather than from ApiProvider.
     */
    ShopApi shopApi;
    UserInfoManager userManager;

    public AfterSalePresenter(AfterSaleContract.View view, ShopApi shopApi, UserInfoManager manager) {
        super(view);

        this.shopApi = shopApi;
        this.userManager = manager;
    }


    @Override
    public void loadAfterSaleProgress(final String orderId) {
        ReqOrderCommon request = new ReqOrderCommon();
        // The user id is read from the manager at call time, not stored by the presenter.
        request.setUserId(userManager.getUid());
        request.setOrderId(orderId);

        Call<GFBResponse<RespAfterSaleProgress>> call = shopApi.afterSaleProgress(request);
        call.enqueue(new ResultCallback<RespAfterSaleProgress>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespAfterSaleProgress> response) {
                super.onSuccess(response);
                // Progress data is delivered only when the view is an AfterSaleDetailsAct; any
                // other view gets nothing beyond the base callback's handling.
                if (baseView instanceof AfterSaleDetailsAct) {
                    ConvertUtils.cast(baseView, AfterSaleDetailsAct.class).showProgress(response.getData());
                }
            }
        });
        putCall(call);
    }

    @Override
    public void submitLogistics(final String refundId, final String orderId, String logisticName, String logisticNo) {
        ReqSubLogistics request = new ReqSubLogistics();
        request.setUserId(userManager.getUid());
        request.setOrderId(orderId);
        request.setRefundId(refundId);
        request.setLogisticsName(logisticName);
        request.setLogisticsNo(logisticNo);

        Call<GFBResponse<Void>> call = shopApi.submitLogistics(request);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                ActivityInjector.showToast("物流信息提交成功", 1000, 0);

                // Reloads progress for the same order so the view reflects the logistics just
                // submitted.
                loadAfterSaleProgress(orderId);
            }
        });
        putCall(call);
    }

    @Override
    public void submitAfterSaleReturn(String orderId, String returnPrice, String operate, String reason, String content, List<ReqAfterSaleReturn.ReturngoodsInfoBean> returnGoods, String imageNum) {
        ReqAfterSaleReturn request = new ReqAfterSaleReturn();
        request.setUserId(userManager.getUid());
        request.setOrderId(orderId);
        request.setOperate(operate);
        request.setReason(reason);
        request.setContent(content);
        request.setReturnPrice(returnPrice);
        request.setReturngoodsInfo(returnGoods);
        request.setImageNum(imageNum);

        Call<GFBResponse<Void>> call = shopApi.aftersaleReturn(request);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                // Only a successful response reaches onReturnSubmitted; failures stay with
                // ResultCallback's default handling.
                baseView.onReturnSubmitted();
            }
        });
        putCall(call);
    }

    @Override
    public void uploadSalePhoto(String orderId, String returnImage) {
        ReqSalePhoto request = new ReqSalePhoto();
        request.setUserId(userManager.getUid());
        request.setOrderId(orderId);
        request.setReturnImage(returnImage);

        Call<GFBResponse<Void>> call = shopApi.updateSalePhoto(request);
        call.enqueue(new ResultCallback<Void>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                super.onSuccess(response);
                baseView.onPhotoUploaded();
            }
        });
        putCall(call);
    }
}
