/*
 * Checks the old password by logging in with the typed phone and password. When operationResult is
 * true, the returned token replaces the stored one and the view hears onPasswordVerified. When it
 * is false, displayInfo is toasted and onLoginFailed is called, as it also is from onError.
 */
package com.solvano.account.login;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;

import retrofit2.Call;

/**
 * Checks a password by logging in with it; the new session's token replaces the stored one.
 */
public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private final LoginSystemApi api;

    public LoginPresenterImpl(LoginSystemApi api, LoginContract.LoginView view) {
        super(view);
        this.api = api;
    }

    @Override
    public void login(String phone, String password) {
        // No device id is set here, unlike the request on the login screen.
        Call<GFBResponse<RespLogin>> call = api.login(new ReqLogin(phone, password));
        call.enqueue(new ResultCallback<RespLogin>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogin> response) {
                RespLogin login = response.getData();
                if (login.isOperationResult()) {
                    UserInfoManager.getInstance().setToken(login.getToken());
                    baseView.onPasswordVerified();
                } else {
                    baseView.toast(login.getDisplayInfo());
                    baseView.onLoginFailed();
                }
            }

            @Override
            protected void onError(GFBResponse<RespLogin> response) {
                // The base error handling runs first, then the view is told the check failed.
                super.onError(response);
                baseView.onLoginFailed();
            }
        });
        putCall(call);
    }
}
