/*
 * Sends gesture password requests through LoginSystemApi and turns each response into a call on
 * the bound view. Each public method builds a request body, enqueues a Retrofit call with a
 * ResultCallback tied to the view, and then passes the call to putCall. Verify and update share
 * buildPwdRequest for the password, mobile and token body. Login and update also change
 * UserInfoManager: a successful login stores the new token, and an update that reports login
 * required empties the stored token and phone.
 */
package com.solvano.account.gesturepwd;

import android.support.annotation.NonNull;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqCommon;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.req.ReqSetPwdCommon;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;

import retrofit2.Call;

public class GesturePwdPresenter extends BasePresenter<GesturePwdContract.View> implements GesturePwdContract.Presenter {

    private LoginSystemApi api;

    public GesturePwdPresenter(GesturePwdContract.View baseView, LoginSystemApi api) {
        super(baseView);
        this.api = api;
    }

    @Override
    public void login(String mobile, String password) {
        Call<GFBResponse<RespLogin>> call = api.login(new ReqLogin(mobile, password));
        call.enqueue(new ResultCallback<RespLogin>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogin> data) {
                RespLogin loginResp = data.getData();
                String newToken = loginResp.getToken();
                // The body's operation flag decides the outcome. Only when it is true is the
                // returned token saved and the view told to relogin; otherwise the server's
                // display text is shown.
                if (loginResp.isOperationResult()) {
                    UserInfoManager.getInstance().setToken(newToken);
                    GesturePwdPresenter.this.baseView.onReloginRequired();
                } else {
                    GesturePwdPresenter.this.baseView.showMessage(loginResp.getDisplayInfo());
                }
            }

            @Override
            protected void onError(GFBResponse<RespLogin> data) {
                GesturePwdPresenter.this.baseView.showMessage(data.getData().getDisplayInfo());
            }
        });
        // Hands the enqueued call to the base presenter; each request method here ends the same
        // way.
        putCall(call);
    }

    @Override
    public void verifyGesturePwd(String pwd, String mobile, String token) {

        ReqSetPwdCommon common = buildPwdRequest(pwd, mobile, token);
        Call<GFBResponse<Boolean>> call = api.verifyGesturePwd(common);
        call.enqueue(new ResultCallback<Boolean>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> data) {
                // The body says whether the drawn pattern matched: true leads to onSuccess, false
                // to onPasswordWrong.
                boolean success = data.getData();
                if (success) {
                    GesturePwdPresenter.this.baseView.onSuccess();
                } else {
                    GesturePwdPresenter.this.baseView.onPasswordWrong();
                }
            }

            @Override
            protected void onError(GFBResponse<Boolean> data) {
                // A server error runs the base handling first and is then treated like a mismatch,
                // so the view reacts as it does to a wrong pattern.
                super.onError(data);
                GesturePwdPresenter.this.baseView.onPasswordWrong();
            }

            @Override
            public void onFailure(Call<GFBResponse<Boolean>> call, Throwable t) {
                // A network failure is not counted as a wrong pattern. After the base handling,
                // the view only clears the drawn pattern so it can be redrawn.
                super.onFailure(call, t);
                GesturePwdPresenter.this.baseView.resetPattern();
            }
        });
        putCall(call);
    }

    @NonNull
    private ReqSetPwdCommon buildPwdRequest(String pwd, String mobile, String token) {
        ReqSetPwdCommon common = new ReqSetPwdCommon();
        common.setPassword(pwd);
        common.setMobile(mobile);
        common.setToken(token);
        return common;
    }

    @Override
    public void clearGesturePwd(String mobile, String token) {
        ReqCommon common = new ReqCommon();
        common.setMobile(mobile);
        common.setToken(token);
        Call<GFBResponse<String>> call = api.clearGesturePassword(common);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> data) {
                // Any success response counts as cleared; the String body is not read.
                GesturePwdPresenter.this.baseView.onPasswordCleared();
            }
        });
        putCall(call);
    }

    @Override
    public void updateGesturePwd(String password, String mobile, String token) {
        ReqSetPwdCommon common = buildPwdRequest(password, mobile, token);
        Call<GFBResponse<String>> call = api.updateGesturePwd(common);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> data) {
                GesturePwdPresenter.this.baseView.onSuccess();
            }

            @Override
            protected void onLoginRequired(GFBResponse<String> data) {
                // When login is required, the message is toasted and the stored token and phone
                // are set to empty strings. The base handling is not called here.
                GesturePwdPresenter.this.baseView.toast(data.getMsg());
                UserInfoManager.getInstance().setToken("");
                UserInfoManager.getInstance().setPhone("");
            }

            @Override
            public void onFailure(Call<GFBResponse<String>> call, Throwable t) {
                // A network failure leaves the set screen on its current step and only clears the
                // drawing, so the user can retry.
                super.onFailure(call, t);
                GesturePwdPresenter.this.baseView.resetPattern();
            }
        });
        putCall(call);
    }

}
