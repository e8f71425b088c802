/*
 * Sends the identity code and verification code the user typed, with two tokens and the stored
 * customer id and phone, as a report request, and turns the server's answer into view actions. On
 * success both codes are saved in UserInfoManager and the report view gets showMessage. On error
 * the message is toasted, then either CI info is reloaded or the response's data string picks a
 * status screen or a report screen. The request reads ciInfo and appInfo, which this class uses
 * but never sets.
 */
package com.altevia.gfb.main.etakeout.ci.report;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.altevia.gfb.data.remote.api.ApiService;
import com.altevia.gfb.data.remote.model.req.ReqCIGetReport;
import com.altevia.gfb.data.remote.model.resp.RespCI;
import com.altevia.gfb.main.etakeout.ci.CIAuthPresenter;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import retrofit2.Call;

/**
 * 查询报告P
 */

public class CIReportPresenterImpl extends CIAuthPresenter implements CIVerifyContract.CIModePresenter {

    public CIReportPresenterImpl(CIVerifyContract.CIVerifyView view, ApiService remoteApi, UserInfoManager userInfoManager) {
        super(view, remoteApi, userInfoManager);
    }

    /**
     * ciInfo.getTokenValue() is read directly, so ciInfo must already be loaded, as the fragment's
     * initial loadCIInfo call intends, before this runs.
     */
    public void submitReport(final String activeCode, final String verCode) {

        ReqCIGetReport reqCIGetReport = new ReqCIGetReport();
        reqCIGetReport.setCiToken(ciInfo.getTokenValue());
        reqCIGetReport.setGfbToken(appInfo.getToken());
        reqCIGetReport.setActiveCode(activeCode);
        reqCIGetReport.setVerCode(verCode);
        reqCIGetReport.setCustomerId(UserInfoManager.getInstance().getUserId());//用户id
        reqCIGetReport.setMobile(UserInfoManager.getInstance().getPhone());//手机号

        Call<GFBResponse<RespCI>> call = remoteApi.getReport(reqCIGetReport);

        call.enqueue(new ResultCallback<RespCI>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespCI> response) {

                // The codes are saved only after the server accepts them, so a rejected attempt
                // leaves any earlier saved pair as it was.
                UserInfoManager.getInstance().setActiveCode(activeCode);
                UserInfoManager.getInstance().setVerCode(verCode);
                // The argument is null here; the fragment's showMessage ignores it and opens the
                // in-review status screen.
                getView(CIVerifyContract.CIReportView.class).showMessage(null);
            }

            // Whenever ResultCallback routes a message through here, the inherited handling runs
            // first and CI info is then requested again.
            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                loadCIInfo();
            }

            @Override
            protected void onError(GFBResponse<RespCI> response) {

                String msg = response.getMsg();
                baseView.toast(msg);
                // Exact comparisons, including the leading space in the first string; a null
                // message matches none of them and falls through to the data switch.
                if (TextUtils.equals(msg, " \u8eab\u4efd\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002") ||
                        TextUtils.equals(msg, "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef,\u8bf7\u91cd\u65b0\u8f93\u5165") ||
                        TextUtils.equals(msg, "token\u3001\u8eab\u4efd\u9a8c\u8bc1\u7801\u3001\u9a8c\u8bc1\u7801\u3001\u624b\u673a\u53f7\u4ee5\u53ca\u5ba2\u6237\u53f7\u5747\u4e0d\u80fd\u4e3a\u7a7a")) {
                    loadCIInfo();
                } else {
                    String data = response.ofDataString();

                    // Values other than these three only leave the toast already shown. "noauth"
                    // toasts the same message a second time.
                    switch (data) {
                        case "fail":
                        case "wait":
                            // Both values pass through unchanged; the fragment opens the failed
                            // screen for "fail" and the in-review screen for anything else.
                            getView(CIVerifyContract.CIReportView.class).showReportUrl(data);
                            break;
                        case "noauth":
                            baseView.toast(msg);
                            // The fragment's showReport ignores this "1" and always opens the
                            // info-auth screen with "noauth".
                            getView(CIVerifyContract.CIReportView.class).showReport("1");
                            break;
                    }
                }
            }
        });
        putCall(call);
    }
}
