/*
 * Fetches the wallet screen's data and hands each result to a matching show method on the view.
 * There are four independent requests: profile info, VIP info, coupon amount and the pending-order
 * badge. Each is queued as an asynchronous Retrofit call and registered with the base presenter
 * through putCall, and they can be triggered in any order. The profile and badge loads are skipped
 * entirely when no user id is stored, while the VIP and coupon loads are always sent. Token, phone
 * and user id are read from the shared UserInfoManager singleton at the moment each request is
 * built.
 */
package com.altevia.gfb.main.wallet;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.CommonUtils;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqPersonalBadge;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.RespOrdersBadge;
import com.altevia.gfb.data.remote.model.resp.RespVipCouponAmt;
import com.altevia.gfb.data.remote.model.resp.RespVipInfo;

import retrofit2.Call;

public class WalletPresenter extends BasePresenter<WalletContract.WalletView> implements WalletContract.WalletPresenter {

    /**
     * Supplied by the constructor and used only for the profile and VIP requests. The coupon and
     * badge requests go through ApiProvider2's services instead.
     */
    private MainApi api;

    public WalletPresenter(WalletContract.WalletView baseView, MainApi api) {
        super(baseView);
        this.api = api;
    }

    @Override
    public void loadWalletData() {
        // With an empty or null uid no request is made and the view receives nothing, not even an
        // error callback.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUid())) {
            Call<GFBResponse<RespMineInfo>> call = api.initMineInfo(buildCommonRequest());
            call.enqueue(new ResultCallback<RespMineInfo>(baseView, false) {
                @Override
                protected void onSuccess(GFBResponse<RespMineInfo> data) {
                    baseView.showResult(data.getData());
                }

                @Override
                protected void onError(GFBResponse<RespMineInfo> data) {
                    // A failure only logs the server message, so the view keeps whatever it showed
                    // before. The VIP, coupon and badge loads override no error handler here.
                    CommonUtils.logCaller(getClass(), "myCenter error is " + data.getMsg());
                }
            });
            // Registers the call with BasePresenter so the presenter keeps hold of every request
            // it started.
            putCall(call);
        }
    }

    @Override
    public void loadVipInfo() {
        Call<GFBResponse<RespVipInfo>> call = api.getVipIndex(buildCommonRequest());
        call.enqueue(new ResultCallback<RespVipInfo>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespVipInfo> data) {
                baseView.showVipInfo(data.getData());
            }
        });
        putCall(call);
    }

    @Override
    public void loadCouponAmount() {
        Call<GFBResponse<RespVipCouponAmt>> call = ApiProvider2.getAwardService().getVipCouponAmt();
        call.enqueue(new ResultCallback<RespVipCouponAmt>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespVipCouponAmt> data) {
                baseView.showVipCouponAmt(data.getData());
            }
        });
        putCall(call);
    }

    @Override
    public void loadOrdersBadge() {
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUid())) {
            ReqPersonalBadge req = new ReqPersonalBadge();
            req.setUserId(UserInfoManager.getInstance().getUid());
            Call<GFBResponse<RespOrdersBadge>> call = ApiProvider2.getBadgeService().getWaitedOrderNum(req);
            call.enqueue(new ResultCallback<RespOrdersBadge>(baseView, false) {
                @Override
                protected void onSuccess(GFBResponse<RespOrdersBadge> data) {
                    baseView.showOrdersBadge(data.getData());
                }
            });
            putCall(call);
        }
    }

    /**
     * Token and phone are read fresh on each call, so a login change between two loads is picked
     * up by the next request without rebuilding the presenter.
     */
    private ReqCommon buildCommonRequest() {
        ReqCommon req = new ReqCommon();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setMobile(UserInfoManager.getInstance().getPhone());
        return req;
    }
}
