/*
 * Extends the base bank-auth presenter with the card-entry steps: sending an SMS code, submitting
 * bank details and verifying the entered codes. Each request goes to the shared api. On success it
 * calls a method on the view cast to BankCardAuthContract.BankCardAuthView, so the view given to
 * the constructor has to implement that interface as well. It also replaces requestAuthPage with a
 * version whose success handler is empty, so through this class that request does not lead on to
 * initUnion or showUnionVerify.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqGetAuthPage;
import com.altevia.gfb.data.remote.model.req.ReqGetUnionVerifyCode;
import com.altevia.gfb.data.remote.model.req.ReqSubmitBankInfo;
import com.altevia.gfb.data.remote.model.req.ReqVerifyAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespUnion;

import retrofit2.Call;

public class BankAuthPresenterImpl extends BankAuthBasePresenter implements BankCardAuthContract.BankCardAuthPresenter {
    public BankAuthPresenterImpl(BankAuthContract.BankAuthView baseView, ApiService api, UserInfoManager session) {
        super(baseView, api, session);
    }

    @Override
    public void requestAuthPage(String ciToken){
        ReqGetAuthPage req = new ReqGetAuthPage();
        req.setGfbToken(session.getToken());
        req.setCustomerId(session.getUserId());
        req.setToken(ciToken);
        Call<GFBResponse<RespUnion>> call = api.getAuthPage(req);
        baseView.loading();
        call.enqueue(new ResultCallback<RespUnion>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {

            }
        });
    }

    /**
     * Takes the session token from UserInfoManager.getInstance() rather than the session field;
     * this is the only request here handed to putCall.
     */
    public void requestUnionVerifyCode(String mobile, String unionToken) {
        ReqGetUnionVerifyCode req = new ReqGetUnionVerifyCode();
        req.setGfbToken(UserInfoManager.getInstance().getToken());
        req.setMobile(mobile);
        req.setUnionToken(unionToken);
        Call<GFBResponse<RespUnion>> call = api.getVerifyCode(req);
        call.enqueue(new ResultCallback<RespUnion>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {
                ConvertUtils.cast(baseView,BankCardAuthContract.BankCardAuthView.class).onSmsCodeSent();
            }
        });
        putCall(call);
    }

    /**
     * The caller builds the whole request; the result string in the response data is what the
     * auth-code dialog shows.
     */
    public void submitBankInfo(ReqSubmitBankInfo req) {
        api.submitBankInfo(req).enqueue(new ResultCallback<RespUnion>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {
                ConvertUtils.cast(baseView,BankCardAuthContract.BankCardAuthView.class)
                        .showAuthCodeDialog(result.getData().getResult());
            }
        });
    }

    /**
     * Mobile, user id and token come from the session, so only the union token and the two codes
     * come from the caller.
     */
    public void verifyAuthInfo(String unionToken, String verCode, String unionPayCode){
        ReqVerifyAuthInfo req = new ReqVerifyAuthInfo();
        req.setUnionToken(unionToken);
        req.setMobile(session.getPhone());
        req.setCustomerId(session.getUserId());
        req.setGfbToken(session.getToken());
        req.setVerCode(verCode);
        req.setUnionPayCode(unionPayCode);
        api.verifyAuthInfo(req).enqueue(new ResultCallback<RespUnion>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespUnion> result) {
                ConvertUtils.cast(baseView,BankCardAuthContract.BankCardAuthView.class).onSubmitSuccess();
            }
        });
    }
}
