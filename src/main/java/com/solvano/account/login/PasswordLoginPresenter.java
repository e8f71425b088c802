/*
 * Sends a login carrying this install's device id through loginCall, which a subclass overrides to
 * reach another endpoint with the same request and answer. A false operationResult only toasts
 * displayInfo. A true one stores token, ids and phone in UserInfoManager before onLoginResult, so
 * the view finds the session already in place. checkLogin clears the gesture password for the
 * mobile and token, then exits the screen.
 */
package com.solvano.account.login;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqCommon;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.DeviceIdHelper;

import retrofit2.Call;

/**
 * Login with mobile and password. A successful login saves token, phone and ids before the view
 * is told.
 */
public class PasswordLoginPresenter extends LoginContract.Presenter {

    protected final LoginSystemApi api;

    public PasswordLoginPresenter(LoginSystemApi api, LoginContract.View view) {
        super(view);
        this.api = api;
    }

    @Override
    public void login(final String phone, String password) {
        ReqLogin request = new ReqLogin(phone, password);
        // A new DeviceIdHelper is built for each login from the application context, and the
        // device id is sent as its toString text.
        request.setDeviceId(new DeviceIdHelper(baseView.getApplicationContext()).getDeviceId().toString());
        Call<GFBResponse<RespLogin>> call = loginCall(request);
        call.enqueue(new ResultCallback<RespLogin>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogin> response) {
                RespLogin login = response.getData();
                // A refused login leaves the stored session untouched, and the view hears nothing
                // beyond the toast.
                if (!login.isOperationResult()) {
                    baseView.toast(login.getDisplayInfo());
                    return;
                }
                UserInfoManager.getInstance().setToken(login.getToken());
                // The server's customerId is stored as the user id and its userId as the uid;
                // swapping them would mix up the two stores.
                UserInfoManager.getInstance().setUserId(login.getCustomerId());
                UserInfoManager.getInstance().setPhone(phone);
                UserInfoManager.getInstance().setUid(login.getUserId());
                baseView.onLoginResult(login);
            }
        });
        putCall(call);
    }

    /**
     * This is the hook SmsLoginPresenter overrides to send the same ReqLogin to the SMS-code
     * login.
     */
    protected Call<GFBResponse<RespLogin>> loginCall(ReqLogin request) {
        return api.login(request);
    }

    /**
     * Flags 3 and 4 are the re-login after a forgotten gesture password: the new session clears
     * the gesture password, then the login screen exits.
     */
    @Override
    public void checkLogin(String phone, String token) {
        ReqCommon request = new ReqCommon();
        request.setMobile(phone);
        request.setToken(token);
        Call<GFBResponse<String>> call = api.clearGesturePassword(request);
        call.enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                // onLoginExit is called only from onSuccess, so a failed clear leaves the screen
                // open.
                baseView.onLoginExit();
            }
        });
        putCall(call);
    }
}
