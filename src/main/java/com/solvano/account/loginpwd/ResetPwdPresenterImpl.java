/*
 * Builds reset and change-password requests from the screen's input, sends them asynchronously
 * through the login API and reports back through the view. Each method first compares the two
 * entries, then enqueues the call with a ResultCallback bound to the view and registers it with
 * the base presenter through putCall.
 */
package com.solvano.account.loginpwd;

import android.text.TextUtils;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqChangePassword;
import com.solvano.account.data.req.ReqResetPassword;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ToastUtils2;

import retrofit2.Call;

public class ResetPwdPresenterImpl extends BasePresenter<ResetPwdContract.ResetPwdView> implements ResetPwdContract.ResetPwdPresenter {

    /**
     * Supplied by the activity from ApiProvider.loginSystemApi().
     */
    private final LoginSystemApi api;

    public ResetPwdPresenterImpl(ResetPwdContract.ResetPwdView view, LoginSystemApi api) {
        super(view);
        this.api = api;
    }

    @Override
    public void resetPassword(String mobile, String password, String confirmPwd,String smsType) {
        // TextUtils.equals treats two nulls as equal; any mismatch only shows a toast and sends
        // nothing.
        if (!TextUtils.equals(password, confirmPwd)) {
            baseView.toast("两次密码不一致.");
            return;
        }
        ReqResetPassword reqResetPassword = new ReqResetPassword();
        reqResetPassword.setUsername(mobile);
        reqResetPassword.setNewPassword(password);
        // The SMS type sent is the literal "reset", the same key ResetPwdActivity clears from
        // SmsCodeTimer after success.
        reqResetPassword.setSmsType("reset");
        Call<GFBResponse<RespLogin>> call = api.resetPassword(reqResetPassword);
        call.enqueue(new ResultCallback<RespLogin>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogin> response) {
                RespLogin resp = response.getData();
                // The server's display text is shown whether or not the operation succeeded; only
                // a true operationResult moves the screen on.
                baseView.toast(resp.getDisplayInfo());
                if (resp.isOperationResult()) {
                    baseView.onResetSuccess();
                }
            }

            @Override
            protected void onError(GFBResponse<RespLogin> response) {
                // On the error path the response message is shown as a long toast.
                ToastUtils2.showLongToast(response.getMsg());
            }
        });
        putCall(call);
    }

    @Override
    public void changePassword(String newPwd, String confirmPwd, String orgPwd) {
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            baseView.toast("两次密码不一致.");
            return;
        }
        ReqChangePassword request = new ReqChangePassword();
        request.setNewPassword(newPwd);
        request.setOrgPassword(orgPwd);
        // The username comes from the logged-in user's stored phone, not from the screen.
        request.setUsername(UserInfoManager.getInstance().getPhone());
        Call<GFBResponse<RespLogin>> call = api.changePassword(request);
        call.enqueue(new ResultCallback<RespLogin>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLogin> response) {
                // No operation flag is checked here; reaching onSuccess is enough to show the
                // message and close the screen.
                baseView.toast(response.getMsg());
                baseView.onClose();
            }
        });
        putCall(call);
    }
}
