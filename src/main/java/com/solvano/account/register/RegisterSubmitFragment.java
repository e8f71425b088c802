/*
 * Submits the registration as soon as its activity is created, using the mobile, SMS code and
 * password passed in its arguments. buildPresenter injects those arguments and reads the password
 * before creating RegisterPresenter, and onActivityCreated relies on both being done. If the
 * server requires ID verification, a popup collects an identity number of at least 16 characters
 * and sends a sync request instead. Both success paths clear the SMS send time and open the home
 * page with the presenter's flag.
 */
package com.solvano.account.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.LoginSystemApi;
import com.solvano.account.data.req.ReqRegister;
import com.solvano.account.data.req.ReqSyncWeChat;
import com.solvano.account.smsverify.SmsCodeTimer;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.BasePopupWindow;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.ViewProvider;
import com.solvano.lib.utils.DeviceIdHelper;
import com.solvano.lib.utils.ToastUtils2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Route(path = "/account/registerSubmit")
public class RegisterSubmitFragment extends AbsFragment implements RegisterContract.RegisterContractView {

    /**
     * Package-private so the ARouter injector can assign them from the "mobile", "extra" and
     * "smsCode" arguments.
     */
    String mobile;
    Bundle extra;
    String smsCode;

    /**
     * Read from extra in buildPresenter and reused by both the register and the sync request.
     */
    private String password;

    @Override
    protected LifecyclePresenter createPresenter() {
        return buildPresenter();
    }

    protected RegisterContract.RegisterContractPresenter buildPresenter() {
        // Injection must come before extra is read on the next line; until then extra is null.
        ARouter.getInstance().inject(this);
        password = extra.getString("password");
        LoginSystemApi loginSystemApi = ApiProvider.loginSystemApi();
        return new RegisterPresenter(this, loginSystemApi);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Combines the injected number and code with this device's id and the app market channel;
        // the SMS type "register" matches the code RegisterActivity requested.
        ReqRegister request = new ReqRegister();
        request.setUsername(mobile);
        request.setPassword(password);
        request.setVerifyCode(smsCode);
        request.setDeviceId(new DeviceIdHelper(getApplicationContext()).getDeviceId().toString());
        request.setSmsType("register");
        request.setAppAgent(com.market.channel.util.AppMarket.getAppMarket(getActivityContext().getApplicationContext(), ""));
        ((RegisterContract.RegisterContractPresenter) presenter).registerAccount(request);
    }

    @Override
    protected int layout() {
        return 0;
    }



    @Override
    protected void initData() {
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onRegisterSuccess(int flag) {
        // Records the event, then clears the send time RegisterActivity saved under the same type
        // and number.
        TCAgentHelper.trackRegisterSuccess(getActivityContext());
        SmsCodeTimer.getInstance().clearSendTime("register", mobile);
        // The flag (1 for direct registration, 2 after the identity sync) is passed to the home
        // route.
        ARouter.getInstance().build("/main/home").withInt("flag", flag).navigation(getActivity());
    }


    @Override
    public void showIdentityNoInput() {
            // The popup holds an input and a confirm button. The button is enabled and turned red
            // only while the text has 16 or more characters.
            BasePopupWindow window = new BasePopupWindow(getActivity(), R.layout.account_ppw_edit_commit) {
                @Override
                public void initView(final ViewProvider provider) {
                    final EditText content = (EditText) provider.findView(R.id.content_msg);
                    final TextView btnSure = (TextView) provider.setOnClick(R.id.btn_sure, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The popup is stored on the fragment at click time so dismissDialog
                            // can close it after a successful sync.
                            RegisterSubmitFragment.this.popupWindow = provider.getPopupWindow();
                            submitIdentityNo(content.getText().toString());
                        }
                    });
                    content.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Example: at 15 characters the button stays disabled and gray; typing
                            // a 16th enables it. Only length is checked, not format.
                            btnSure.setEnabled( content.getText().toString().length() >= 16 );
                            btnSure.setTextColor(content.getText().toString().length() >= 16 ?
                                    RegisterSubmitFragment.this.getResources().getColor(R.color.font_red_b01)
                                    : RegisterSubmitFragment.this.getResources().getColor(R.color.font_gray_b6));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            };
            // Resize mode keeps the input visible above the soft keyboard.
            window.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            PopupWindow popup = window.getPopupWindow();
            View anchor = new View(getActivityContext());
            popup.showAtLocation(anchor,Gravity.CENTER,0,0);
            // GrowingIO tracking hook for the shown popup
            if (VdsAgent.isRightClass("android/widget/PopupWindow", "showAtLocation", "(Landroid/view/View;III)V",
                    "android/widget/PopupWindow")) {
                VdsAgent.showAtLocation(popup, anchor, Gravity.CENTER, 0, 0);
            }
    }

    @Override
    public void dismissDialog() {
        // Closes the popup saved by the confirm click; the presenter calls this only after a
        // successful sync.
        popupWindow.dismiss();
    }



    PopupWindow popupWindow;

    private void submitIdentityNo(String identityNo) {
        // An empty number shows a fixed toast and sends nothing.
        if (TextUtils.isEmpty(identityNo)) {
            ToastUtils2.showToast("身份证号不能为空");
        }else {
            // Reuses the registration number and password and adds the identity number; no SMS
            // code or device id goes with it.
            ReqSyncWeChat request = new ReqSyncWeChat();
            request.setUsername(mobile);
            request.setPassword(password);
            request.setIdentityNo(identityNo);
            request.setAppAgent(com.market.channel.util.AppMarket.getAppMarket(getActivityContext().getApplicationContext(), ""));
            ((RegisterContract.RegisterContractPresenter) presenter).syncWeChatAccount(request);
        }
    }
}
