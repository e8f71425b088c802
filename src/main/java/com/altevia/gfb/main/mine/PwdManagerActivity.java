/*
 * Shows a password-management screen with a title bar that has a back icon. A tap on the
 * login-password row reports the click to VdsAgent and then routes to the password-verification
 * page.
 */
package com.altevia.gfb.main.mine;

import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class PwdManagerActivity extends AbsActivity{
    private TitleBuilder titleBuilder;

    @Override
    protected int layout() {
        return R.layout.activity_pwd_manager;
    }

    @Override
    protected void initTitleBar() {
        // Kept in a field so that onDestroy can call unregisterMessageReceiver on this same
        // builder.
        titleBuilder = new TitleBuilder(this, R.id.iconfont_titlebar)
                .withBackIcon()
                .setMiddleTitleText("密码管理")
                .withHeadMsg();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @OnClick({R.id.login_pwd_manager})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ARouter.getInstance()
                .build("/account/verifypassword")
                .navigation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initTitleBar having run, since titleBuilder is assigned only there.
        titleBuilder.unregisterMessageReceiver();
    }
}
