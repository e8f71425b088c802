/*
 * Each public method builds a request from UserInfoManager data or the caller's argument, enqueues
 * it on MainApi, and turns a successful response into exactly one view callback, or none if
 * checkZmAuth gets no data. Every enqueued call is also handed to putCall. The view, API client
 * and user manager are fixed at construction and shared by all three requests.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqSaveInfoAuth;
import com.altevia.gfb.data.remote.model.req.ReqZmAuth;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespInfoAuth;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.resp.RespZmAuth;

import retrofit2.Call;

public class InfoAuthPresenterImpl extends BasePresenter<InfoAuthContract.InfoAuthView> implements InfoAuthContract.InfoAuthPresenter {

    private MainApi api;
    private UserInfoManager userManager;

    public InfoAuthPresenterImpl(InfoAuthContract.InfoAuthView baseView) {
        super(baseView);

        api = ApiProvider2.getMainApi();
        userManager = UserInfoManager.getInstance();
    }

    @Override
    public void loadInfoAuth() {
        // Token and phone from UserInfoManager identify the user; the returned data goes to
        // showInfoAuth as received.
        Call<GFBResponse<RespInfoAuth>> queryCall = api.initInfoAuth(
                new ReqCommon(userManager.getToken(), userManager.getPhone()));
        queryCall.enqueue(new ResultCallback<RespInfoAuth>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespInfoAuth> response) {
                RespInfoAuth infoAuth = response.getData();
                baseView.showInfoAuth(infoAuth);
            }
        });
        putCall(queryCall);
    }

    @Override
    public void saveInfoAuth(ReqSaveInfoAuth reqInfoAuth) {
        Call<GFBResponse<RespSaveIdentityApprove>> submitCall
                = api.saveInfoAuth(reqInfoAuth);
        // Only onSuccess is overridden, so every other outcome of the call is left to
        // ResultCallback, which was given the same view.
        submitCall.enqueue(new ResultCallback<RespSaveIdentityApprove>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSaveIdentityApprove> response) {
                // The view gets onCreditChanged only when the save reports a credit change and the
                // current channel is an org credit investigation. The other three combinations all
                // get onApproveSaved with the save result. The channel is read when the response
                // arrives, not when the request was sent.
                boolean isOrgCreditInvestigation = RespIdentityCard
                        .isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel());
                RespSaveIdentityApprove saveResult = response.getData();
                if (saveResult.isCreditChanged()) {
                    if (!isOrgCreditInvestigation) {
                        baseView.onApproveSaved(saveResult);
                    } else {
                        baseView.onCreditChanged();
                    }
                } else {
                    baseView.onApproveSaved(saveResult);
                }
            }
        });
        putCall(submitCall);
    }

    @Override
    public void checkZmAuth() {
        // Identity number and phone are read from UserInfoManager at call time, so the query
        // reflects whatever was stored there last, for example by PhoneAuthActivity from its
        // params.
        ReqZmAuth reqZmAuth = new ReqZmAuth();
        reqZmAuth.setIdentityNo(UserInfoManager.getInstance().getIdCardNum());
        reqZmAuth.setMobile(UserInfoManager.getInstance().getPhone());
        Call<GFBResponse<RespZmAuth>> queryAuthCall = api.queryZmAuth(reqZmAuth);
        queryAuthCall.enqueue(new ResultCallback<RespZmAuth>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespZmAuth> response) {
                final RespZmAuth authResult = response.getData();
                // When the response carries no data, neither view method is called.
                if (authResult != null) {
                    // "1" sends the returned URL to openZmAuth. Any other value, including null,
                    // which TextUtils.equals accepts, goes to showZmAuthorized.
                    if (TextUtils.equals("1", authResult.getIsOpenAuth())) {
                        baseView.openZmAuth(authResult.getAuthURL());
                    } else {
                        baseView.showZmAuthorized();
                    }
                }
            }
        });
        putCall(queryAuthCall);
    }
}
