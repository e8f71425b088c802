/*
 * Sends the credit-information login. submitBankCard combines the user's entries with the stored
 * CI token and the app user's id, phone and token, then posts them asynchronously and reports back
 * through the view. On success the view receives the returned token value. On an error, or when
 * the callback shows a message, loadCIInfo runs again after the inherited handling.
 */
package com.altevia.gfb.main.etakeout.ci.login;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqCILogin;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.altevia.gfb.main.etakeout.ci.CIAuthPresenter;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import retrofit2.Call;

public class CILoginPresenter extends CIAuthPresenter implements CIVerifyContract.CIBankPresenter {
    public CILoginPresenter(CIVerifyContract.CIVerifyView baseView, ApiService remoteApi, UserInfoManager appInfo) {
        super(baseView, remoteApi, appInfo);
    }

    @Override
    public void submitBankCard(String username, String password , String verCode, String operate) {
        ReqCILogin reqStatus = new ReqCILogin();
        // ciInfo is inherited state and must already be non-null here; its token value goes out as
        // the CI token.
        reqStatus.setCiToken(ciInfo.getTokenValue());
        reqStatus.setCustomerId(appInfo.getUserId());
        reqStatus.setMobile(appInfo.getPhone());
        reqStatus.setGfbToken(appInfo.getToken());
        reqStatus.setUsername(username);
        reqStatus.setPassword(password);
        // operate carries the report URL from CILoginFragment's arguments, or null when none was
        // given.
        reqStatus.setOperate(operate);
        reqStatus.setVercode(verCode);
        Call<GFBResponse<RespCI>> call = remoteApi.applyLogin(reqStatus);
        call.enqueue(new ResultCallback<RespCI>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> data) {
                // The view must be a CIEmptyView. The returned token value goes to its
                // showMessage, which in CILoginFragment opens the next step.
                getView(CIVerifyContract.CIEmptyView.class).showMessage(data.getData().getTokenValue());
            }

            @Override
            protected void onError(GFBResponse<RespCI> data) {
                super.onError(data);
                // Once the inherited error handling has run, CI info is loaded again so the next
                // attempt can start.
                loadCIInfo();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                // The same reload happens after the callback shows a message.
                loadCIInfo();
            }
        });
        // Registers the call with the inherited putCall.
        putCall(call);
    }
}
