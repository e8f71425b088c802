/*
 * Presenter that sends requests for an SMS code and for a code check through
 * ApiProvider.loginSystemApi(), and reports the outcomes to the view given at construction. Each
 * request is enqueued asynchronously, and a ResultCallback subclass turns the responses into view
 * calls. Every Call is then passed to putCall from BasePresenter.
 */
package com.solvano.account.smsverify;

import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.req.ReqGetVerifyCode;
import com.solvano.account.data.req.ReqValicateSms;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;

import retrofit2.Call;

public class SmsVerifyPresenterImpl extends BasePresenter<SmsVerifyContract.SmsVerifyView>
        implements SmsVerifyContract.SmsVerifyPresenter {
    public SmsVerifyPresenterImpl(SmsVerifyContract.SmsVerifyView iView) {
        super(iView);
    }

    @Override
    public void getVerifyCode(String phone, String stype) {
        ReqGetVerifyCode req = new ReqGetVerifyCode(phone, stype);
        Call<GFBResponse<String>> call = ApiProvider.loginSystemApi().getVerifyCode(req);
        call.enqueue(new ResultCallback<String>(baseView) {
                    @Override
                    protected void onSuccess(GFBResponse<String> response) {
                        baseView.onGetCodeResult(true, response.getMsg());
                    }

                    // After the default message handling, the view is told the send failed and
                    // gets the same message.
                    @Override
                    protected void showMessage(String message) {
                        super.showMessage(message);
                        baseView.onGetCodeResult(false, message);
                    }

                    // Error responses likewise run the default handling first, then report the
                    // failure with the server's message.
                    @Override
                    protected void onError(GFBResponse<String> response) {
                        super.onError(response);
                        baseView.onGetCodeResult(false, response.getMsg());
                    }
                });
        putCall(call);
    }

    @Override
    public void validateSms(final String mobile, final String stype, final String code) {
        ReqValicateSms reqValicateSms = new ReqValicateSms();
        reqValicateSms.setMobile(mobile);
        reqValicateSms.setSmsType(stype);
        reqValicateSms.setCode(code);
        Call<GFBResponse<Boolean>> call = ApiProvider.loginSystemApi().validateSms(reqValicateSms);
        call.enqueue(new ResultCallback<Boolean>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<Boolean> response) {
                // The view only ever hears of success here. A false result from the server is
                // shown as a toast, and other failures are left to ResultCallback's own handling.
                if (response.getData()) {
                    baseView.onValidateResult(true, mobile, code, stype);
                } else {
                    baseView.toast(response.getMsg());
                }
            }
        });
        putCall(call);
    }
}
