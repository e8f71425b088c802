/*
 * Asks a logged-in user for the current password before a change, checks it through the login
 * presenter, and on onPasswordVerified opens ResetPwdActivity in change mode with that password as
 * "mark". The forgot-password link instead starts SMS verification for the stored phone. When
 * request code 14 comes back OK, ResetPwdActivity opens in reset mode with the returned code. Both
 * exits finish this screen, so going back does not return to it.
 */
package com.solvano.account.loginpwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.account.login.LoginContract;
import com.solvano.account.login.LoginPresenterImpl;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PasswordView;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改登录密码验证(原登录密码)
 */
@Route(path = "/account/verifypassword")
public class VerifyPwdActivity extends AbsActivity implements LoginContract.LoginView {
    @BindView(com.solvano.account.R.id.et_old_pwd)
    PasswordView etOldPwd;
    @BindView(com.solvano.account.R.id.btn_sure)
    Button btnSure;
    private InputNotNullWatcher inputWatcher;
    private TitleBuilder titleBuilder;

    @Override
    protected LifecyclePresenter createPresenter() {
        return createVerifyPresenter();
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, com.solvano.account.R.id.iconfont_titlebar)
                .withBackIcon()
                .withHeadMsg()
                .setMiddleTitleText("修改登录密码");
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_verify_pwd;
    }

    @Override
    protected void initData() {
        // The button watcher applies the same 6-to-12 length rule that inputCheck applies on
        // click.
        inputWatcher = new InputNotNullWatcher(btnSure);
        inputWatcher.watchEdit(etOldPwd, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView view) {
                // Reads etOldPwd directly instead of the passed view; here both are the same
                // watched field.
                return Validator.isLengthBetween6And12(etOldPwd.getText().toString());
            }
        });
    }

      protected LoginContract.LoginPresenter createVerifyPresenter() {
        return new LoginPresenterImpl(ApiProvider.loginSystemApi(), this);
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
        titleBuilder.unregisterMessageReceiver();
    }

    @Override
    protected boolean inputCheck() {
        String errStr = null;
        // Unlike ResetPwdActivity, this check does not call the base check and only length
        // matters; for example 5 characters fail and 6 pass.
        if (!Validator.isLengthBetween6And12(etOldPwd.getText().toString())) {
            errStr = getString(com.solvano.account.R.string.account_invalid_password);
        }
        if (!TextUtils.isEmpty(errStr)) {
            ToastUtils2.showToast(errStr);
            return false;
        }
        return true;
    }

    @OnClick({com.solvano.account.R.id.btn_sure,com.solvano.account.R.id.tv_forget_pwd})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // A login with the stored phone and the typed password serves as the check of the old
        // password, and the result arrives through onPasswordVerified.
        if (id == com.solvano.account.R.id.btn_sure) {
            if(inputCheck()) {
                ((LoginContract.LoginPresenter) presenter).login(getUsername(), etOldPwd.getText().toString());
            }
        } else if (id == com.solvano.account.R.id.tv_forget_pwd) {
            gotoForgetPwd();
        }
    }

    private void gotoForgetPwd(){
        // Passes "reset" and the stored phone, the same values ResetPwdActivity later sends and
        // clears.
        VerifySmsCodeActivity.start(this,null,"安全认证", "reset",getUsername(),true,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after both checks pass, and its "smsCode" extra becomes the reset
        // screen's mark.
        if(requestCode==14&&resultCode==RESULT_OK){
            ResetPwdActivity.startForReset(this,data.getStringExtra("smsCode"),getUsername(),0);
            finish();
        }
    }

    /**
     * The current user's phone, used both as the login name here and as the mobile number for the
     * reset flow.
     */
    public String getUsername() {
        return UserInfoManager.getInstance().getPhone();
    }

    @Override
    public void onPasswordVerified() {
        // The typed old password travels as the "mark" extra and becomes orgPwd in changePassword.
        ResetPwdActivity.start(this,etOldPwd.getText().toString());
        finish();
    }

    @Override
    public void onLoginSuccess(RespLogin loginInfo) {

    }

    @Override
    public void onLoginFailed() {

    }
}
