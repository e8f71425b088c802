/*
 * Drives the trade-password screen's three server calls: verifying an entered password, setting a
 * first password and changing an existing one. Each call builds its request in buildRequest from
 * the entered values plus the current user's phone, id and token read from UserInfoManager at that
 * moment. Each call is enqueued with a ResultCallback tied to the view and then passed to putCall.
 * Results go back through the view's onSuccess, toast, onRetryLimitReached and clearInput. Most
 * outcomes end by clearing the input so the user can type again.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ToastUtils2;
import com.altevia.gfb.data.remote.api.ApiService2;
import com.altevia.gfb.data.remote.model.req.ReqUpdateTradePwd;

import retrofit2.Call;

public class TradePwdPresenter extends BasePresenter<TradePwdContract.TradePwdView> implements TradePwdContract.TradePwdPresenter {

    private final ApiService2 pwdService;

    public TradePwdPresenter(TradePwdContract.TradePwdView baseView, ApiService2 pwdService) {
        super(baseView);
        this.pwdService = pwdService;
    }

    @Override
    public void verifyPwd(final String password) {
        // Verification sends only the entered password. Passing null as the new password leaves
        // that field unset in the request.
        final ReqUpdateTradePwd req = buildRequest(password,null);
        final Call<GFBResponse<Boolean>> call = pwdService.checkWithdrawPassword(req);
        call.enqueue(new ResultCallback<Boolean>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> response) {
                // The view gets the verified password itself. setPwd and changePwd pass an empty
                // string instead.
                baseView.onSuccess(password);
                baseView.clearInput();
            }

            @Override
            protected void onError(GFBResponse<Boolean> response) {
                // the response data holds the number of failed attempts
                int count;
                try {
                    // Data that is not a whole number, including null, throws
                    // NumberFormatException and falls back to the base error handling.
                    count = Integer.valueOf(response.ofDataString());
                } catch (NumberFormatException e) {
                    super.onError(response);
                    baseView.clearInput();
                    return;
                }
                // Example: a count of 0 shows the plain wrong-password toast. A count of 1 or 2
                // shows the toast with the count appended. A count of 3 or more shows no toast and
                // calls onRetryLimitReached. Any other value, such as a negative one, also takes
                // the appended-count toast.
                if(count == 0){
                   ToastUtils2.showToast("密码输入错误");
                }else if(count >= 3){
                    baseView.onRetryLimitReached();
                }else {
                    ToastUtils2.showToast("密码输入错误"+count+"次");
                }
                // Reached by all three count branches, so the input is cleared after every counted
                // failure.
                baseView.clearInput();
            }

            @Override
            protected void showMessage(String message) {
                // A request that fails without an answer also opens the input again.
                super.showMessage(message);
                baseView.clearInput();
            }
        });
        putCall(call);
    }

    @NonNull
    private ReqUpdateTradePwd buildRequest(String oldPwd,String newPassword) {
        ReqUpdateTradePwd req = new ReqUpdateTradePwd();
        req.setMobile(UserInfoManager.getInstance().getPhone());
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setPassword(oldPwd);
        if (!TextUtils.isEmpty(newPassword))
            req.setNewPassword(newPassword);
        req.setToken(UserInfoManager.getInstance().getToken());
        return req;
    }

    @Override
    public void setPwd(String password) {
        // Setting a password sends the same request shape as verification. On success the view
        // receives an empty string and the input is not cleared.
        final Call<GFBResponse<Long>> call = pwdService.saveTransaction(buildRequest(password,null));
        call.enqueue(new ResultCallback<Long>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Long> response) {
                baseView.onSuccess("");
            }
            @Override
            protected void onError(GFBResponse<Long> response) {
                super.onError(response);
                baseView.clearInput();
            }
        });
        putCall(call);
    }

    @Override
    public void changePwd(String oldPwd, String newPassword) {
        final Call<GFBResponse<Boolean>> call = pwdService.changeTranInfo(buildRequest(oldPwd,newPassword));
        call.enqueue(new ResultCallback<Boolean>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> response) {
                // A successful response whose data is false is still a failure for the user: it
                // gets a toast instead of onSuccess. The input is cleared in both cases.
                if (response.getData()) {
                    baseView.onSuccess("");
                } else {
                    baseView.toast("修改交易密码失败!");
                }
                baseView.clearInput();
            }
            @Override
            protected void onError(GFBResponse<Boolean> response) {
                // The base class handles the error first, then the input is cleared for another
                // attempt.
                super.onError(response);
                baseView.clearInput();
            }
        });
        putCall(call);
    }
}
