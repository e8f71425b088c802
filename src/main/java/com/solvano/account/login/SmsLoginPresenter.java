/*
 * Reuses PasswordLoginPresenter's login flow and result handling, swapping only the endpoint in
 * loginCall, and the SMS code is passed in as the password. sendVerifyCode asks for the code with
 * a request that carries only the username. It then hands the answer's contractType to the view.
 */
package com.solvano.account.login;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.account.data.resp.RespLoginSendVCode;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;

import retrofit2.Call;

/**
 * Login with mobile and SMS code; the server registers a new mobile on its first login. The code
 * travels as the password.
 */
public class SmsLoginPresenter extends PasswordLoginPresenter {

    public SmsLoginPresenter(LoginSystemApi api, LoginContract.View view) {
        super(api, view);
    }

    public void sendVerifyCode(String phone) {
        // The password is null, so only the mobile is set in this request.
        Call<GFBResponse<RespLoginSendVCode>> call = api.loginSendVCode(new ReqLogin(phone, null));
        call.enqueue(new ResultCallback<RespLoginSendVCode>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLoginSendVCode> response) {
                baseView.onVerifyCodeSent(response.getData().getContractType());
            }
        });
        putCall(call);
    }

    @Override
    protected Call<GFBResponse<RespLogin>> loginCall(ReqLogin request) {
        // The request still carries the device id that login sets before calling this.
        return api.loginWithVCode(request);
    }
}
