/*
 * Sends the three registration requests and reports each result to the owning view, cast to
 * CIStatusView. startRegister submits the identity data with the captcha and the current CI token,
 * verifyCI asks for an SMS code, and registerCI sends the finished form. Each call is enqueued
 * asynchronously and handed to putCall from the base presenter. Token values from replies go to
 * the view so that later requests can carry them.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCI;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCIGetSmsCode;
import com.altevia.gfb.data.remote.model.req.ReqStartRegisterCI;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.altevia.gfb.main.etakeout.ci.CIAuthPresenter;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import retrofit2.Call;

public class RegisterCIPresenterImpl extends CIAuthPresenter implements CIVerifyContract.CIRegisterPresenter {

    public RegisterCIPresenterImpl(CIVerifyContract.CIVerifyView baseView, ApiService remoteApi,
                                   UserInfoManager appInfo) {
        super(baseView, remoteApi, appInfo);

    }

    /**
     * certType is fixed to "0". ciToken is read from the ciInfo state kept by the base presenter,
     * while the GFB token comes from appInfo.
     */
    public void startRegister(String certNo, String name, String vercode) {

        /*开通征信查询第一步*/
        ReqStartRegisterCI req = new ReqStartRegisterCI();
        req.setVercode(vercode);
        req.setGfbToken(appInfo.getToken());
        req.setCiToken(ciInfo.getTokenValue());
        req.setCertNo(certNo);
        req.setCertType("0");
        req.setName(name);
        Call<GFBResponse<RespCI>> call = remoteApi.registerOne(req);
        call.enqueue(new ResultCallback<RespCI>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> response) {
                // The token in the reply becomes the argument of showMessage, and
                // StartRegisterFragment passes it on to the next step.
                getView(CIVerifyContract.CIStatusView.class).showMessage(response.getData().getTokenValue());
            }

            @Override
            protected void onError(GFBResponse<RespCI> response) {
                // Both the error path and the message path trigger the reload, so on either kind
                // of failure the first step starts again with fresh CI info.
                super.onError(response);
                /*获取新的token信息*/
                loadCIInfo();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                /*获取新的token信息*/
                loadCIInfo();
            }
        });
        putCall(call);

    }

    @Override
    public void verifyCI(String cellPhone, String ciToken) {

        ReqRegisterCIGetSmsCode req = new ReqRegisterCIGetSmsCode();
        req.setCiToken(ciToken);
        req.setGfbToken(appInfo.getToken());
        req.setMobileTel(cellPhone);
        Call<GFBResponse<RespCI>> call = remoteApi.registerTwo(req);
        call.enqueue(new ResultCallback<RespCI>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> response) {
                // showStatus receives the new token from the SMS reply, and
                // ReplenishRegisterInfoFragment stores it and starts the resend countdown.
                getView(CIVerifyContract.CIStatusView.class).showStatus(response.getData().getTokenValue());
            }
        });
        putCall(call);

    }

    @Override
    public void registerCI(ReqRegisterCI req) {
        Call<GFBResponse<RespCI>> call = remoteApi.registerThree(req);
        call.enqueue(new ResultCallback<RespCI>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> response) {
                // This reply carries no token, so showMessage(null) only tells the view to switch
                // to its success state.
                getView(CIVerifyContract.CIStatusView.class).showMessage(null);
            }
        });
        putCall(call);
    }
}
