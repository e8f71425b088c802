/*
 * Sends registration and account-sync requests through LoginSystemApi and turns the replies into
 * view calls. If the registerAccount reply requires ID verification, it asks the view for an
 * identity number. Otherwise it stores a new session and reports success with flag 1.
 * syncWeChatAccount, reached from that identity prompt, stores a session and reports flag 2, then
 * closes the dialog and the view. Each Call is passed to putCall after being enqueued.
 */
package com.solvano.account.register;

import android.text.TextUtils;

import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqRegister;
import com.solvano.account.data.req.ReqSyncWeChat;
import com.solvano.account.data.resp.RespRegister;
import com.solvano.account.data.resp.RespSyncWeChat;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.route.Refreshable;
import com.alibaba.android.arouter.launcher.ARouter;

import retrofit2.Call;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterContractView> implements RegisterContract.RegisterContractPresenter {

    private LoginSystemApi api;

    public RegisterPresenter(RegisterContract.RegisterContractView baseView, LoginSystemApi api) {
        super(baseView);
        this.api = api;
    }

    @Override
    public void registerAccount(final ReqRegister request) {
        // request is final because the callback reads its username, which is stored as the phone
        // once the reply arrives.
        final Call<GFBResponse<RespRegister>> call = api.register(request);
        call.enqueue(new ResultCallback<RespRegister>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespRegister> response) {
                RespRegister data = response.getData();
                // When ID verification is required, no session is stored here; the view shows the
                // identity popup and the flow continues in syncWeChatAccount.
                if(data.isNeedVerifyIdCard()){
                    RegisterPresenter.this.baseView.showIdentityNoInput();
                } else {
                    // Whatever sits at /reserved/manager is refreshed only if it implements
                    // Refreshable; otherwise the refresh is skipped.
                    Object refresh = ARouter.getInstance().build("/reserved/manager").navigation();
                    if(refresh != null && refresh instanceof Refreshable)
                        ((Refreshable) refresh).refresh();
                    // Old user data is cleared first so the new token, phone and uid do not mix
                    // with a previous account.
                    UserInfoManager.getInstance().clearUserData();
                    UserInfoManager.getInstance().setToken(data.getToken());
                    UserInfoManager.getInstance().setPhone(request.getUsername());
                    UserInfoManager.getInstance().setUid(data.getUserId());
                    // Flag 1 marks a direct registration; the view passes it on to the home page.
                    RegisterPresenter.this.baseView.onRegisterSuccess(1);
                }
            }

            @Override
            protected void onError(GFBResponse<RespRegister> response) {
                // Only a non-empty displayInfo is shown; any other failure adds nothing here
                // beyond what ResultCallback does.
                if(response != null && response.getData() != null
                        && !TextUtils.isEmpty(response.getData().getDisplayInfo()))
                RegisterPresenter.this.baseView.toast(response.getData().getDisplayInfo());
            }
        });
        putCall(call);
    }

    @Override
    public void syncWeChatAccount(final ReqSyncWeChat request) {
        final Call<GFBResponse<RespSyncWeChat>> call = api.syncWeChat(request);
        call.enqueue(new ResultCallback<RespSyncWeChat>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSyncWeChat> response) {
                // An empty token means no login; the server message is shown and nothing is
                // closed, so the user can try again.
                if(TextUtils.isEmpty(response.getData().getToken())) RegisterPresenter.this.baseView.toast(response.getMsg());
                else {
                    Object refresh = ARouter.getInstance().build("/reserved/manager").navigation();
                    if(refresh != null && refresh instanceof Refreshable)
                        ((Refreshable) refresh).refresh();
                    UserInfoManager.getInstance().clearUserData();
                    UserInfoManager.getInstance().setToken(response.getData().getToken());
                    // Unlike registerAccount, no uid is stored, because only the token is read
                    // from this reply.
                    UserInfoManager.getInstance().setPhone(request.getUsername());
                    // Flag 2 marks the sync path. The popup is closed before the view is
                    // destroyed.
                    RegisterPresenter.this.baseView.onRegisterSuccess(2);
                    RegisterPresenter.this.baseView.dismissDialog();
                    RegisterPresenter.this.baseView.destroyView();
                }
            }
        });
        putCall(call);
    }
}
