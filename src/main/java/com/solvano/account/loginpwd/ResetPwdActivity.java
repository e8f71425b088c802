/*
 * Screen where the user types a password twice, either to change it after proving the old one or
 * to reset it after an SMS check, chosen by the boolean "tag" extra read in initTitleBar. The two
 * static starters fill the extras: start passes "mark" with tag false, and startForReset passes
 * "mark", the mobile number and tag true. A watcher built around the confirm button gets a 6-to-12
 * length check for each field. A click runs inputCheck and hands the texts to the presenter, whose
 * callbacks either log the user out to the login screen or close the page.
 */
package com.solvano.account.loginpwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.login.LoginActivity;
import com.solvano.account.smsverify.SmsCodeTimer;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PasswordView;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 重置、修改登录密码
 */
public class ResetPwdActivity extends AbsActivity implements ResetPwdContract.ResetPwdView {

    @BindView(R.id.et_phone)
    protected PasswordView etPhone;
    @BindView(R.id.et_pwd)
    protected PasswordView etNewPwd;
    @BindView(R.id.btn_sure)
    protected Button etSure;
    @BindView(R.id.sv_scroll)
    ScrollView scrollView;
    /**
     * Created in dataBind; onDestroy removes its text listeners.
     */
    private InputNotNullWatcher notNullWatcher;
    /**
     * True for the SMS reset flow and false for the change flow; it decides both the title and
     * which presenter method a click calls.
     */
    private boolean resetMode = false;
    /**
     * Set only from startForReset's extra; used as the reset username and as the key cleared from
     * SmsCodeTimer after success.
     */
    private String mobile;

    @Override
    protected LifecyclePresenter createPresenter() {
        return createResetPresenter();
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_login_reset_pwd;
    }

    @Override
    protected void initTitleBar() {
        // Intents built by start carry false, and those built by startForReset carry true; the
        // title text follows this value.
        resetMode=getIntent().getBooleanExtra("tag",false);
        mobile=getIntent().getStringExtra("mobile");
        new TitleBuilder(this, com.solvano.account.R.id.iconfont_titlebar)
                .withBackIcon()
                .setMiddleTitleText(resetMode?"重置登录密码":"修改登录密码");
    }

    @Override
    protected void initData() {
        // Toggling visibility on the first password field copies the state to the second, so both
        // show or hide together.
        etPhone.setChangeLisenter(new PasswordView.VisibleChangeLisenter() {
            @Override
            public void visibleChange(boolean isVisible) {
                etNewPwd.setVisible(isVisible);
            }
        });
    }

    protected ResetPwdContract.ResetPwdPresenter createResetPresenter() {
        return new ResetPwdPresenterImpl(this, ApiProvider.loginSystemApi());
    }

    @Override
    protected void dataBind() {
        // Each field gets the same length rule; for example "abc12" (5 characters) fails and
        // "abc123" passes.
        notNullWatcher = new InputNotNullWatcher(etSure);
        notNullWatcher.watchEdit(etPhone, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView view) {
                return Validator.isLengthBetween6And12(view.getText().toString());
            }
        });
        notNullWatcher.watchEdit(etNewPwd, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView view) {
                return Validator.isLengthBetween6And12(view.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notNullWatcher.removeTextChangedListener();
    }

    /**
     * Change flow: "mark" is what the presenter later sends as the original password, and
     * VerifyPwdActivity fills it with the text the user just verified.
     */
    public static void start(Context context,String mark) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("mark",mark);
        intent.putExtra("tag",false);
        context.startActivity(intent);
    }
    /**
     * Reset flow: tag is forced true so the title and click path switch to reset, and the mobile
     * number is carried for the request and the timer key.
     */
    public static void startForReset(Context context,String mark,String mobile,int tag){
        Intent intent=new Intent(context,ResetPwdActivity.class);
        intent.putExtra("mark",mark);
        intent.putExtra("tag",true);
        intent.putExtra("flag",tag);
        intent.putExtra("mobile",mobile);
        context.startActivity(intent);
    }

    @Override
    protected boolean inputCheck() {
        // Runs only if the base check passes, then tries its rules in order: the two entries must
        // match, then each must mix letters and digits. For example "abc123" twice passes,
        // "abc123" and "abc124" gives the mismatch message, and "123456" twice gives the
        // invalid-password message. Only the first failing rule is shown as a toast.
        boolean result = super.inputCheck();
        if (result) {
            String errStr = null;
            if (!etPhone.getText().toString().equals(etNewPwd.getText().toString())) {
                errStr = "两次输入的密码不一致,请重新设置";
            } else if (!Validator.isAlphanumericMixed(etPhone.getText().toString())) {
                errStr = getString(com.solvano.account.R.string.account_invalid_password);
            } else if (!Validator.isAlphanumericMixed(etNewPwd.getText().toString())) {
                errStr = getString(com.solvano.account.R.string.account_invalid_password);
            }
            if (!TextUtils.isEmpty(errStr)) {
                ToastUtils2.showToast(errStr);
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @OnClick(R.id.btn_sure)
    @Instrumented
    protected void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (inputCheck()) {
            // The second field goes in as the new password and the first as the confirmation, and
            // inputCheck has already made them equal; in the change flow the original password
            // comes from the "mark" extra, not from this screen.
            if(resetMode){
                ((ResetPwdContract.ResetPwdPresenter) presenter).resetPassword(mobile, etNewPwd.getText().toString(), etPhone.getText().toString(),"");
            }else {
                ((ResetPwdContract.ResetPwdPresenter) presenter).changePassword(etNewPwd.getText().toString(), etPhone.getText().toString(), getIntent().getStringExtra("mark"));
            }
            // The keyboard is hidden only when input passed and a request was sent.
            InputUtils.hideSoftInput(v);
        }
    }

    @Override
    public void onResetSuccess() {
        // The route lookup may return any object; refresh is called only when it implements
        // Refreshable.
        Object manager = ARouter.getInstance()
                .build("/reserved/manager")
                .navigation();
        if (manager instanceof Refreshable) ((Refreshable) manager).refresh();
        // Stored user data is cleared before every activity is finished and the login screen is
        // opened, so the flow ends on a fresh login page.
        UserInfoManager.getInstance().clearUserData();
        AppManager.getInstance().finishAllActivities();
        // Uses the same "reset" key that the presenter sends as the SMS type, together with the
        // mobile number from the intent.
        SmsCodeTimer.getInstance().clearSendTime("reset", mobile);
        LoginActivity.launch(this, 0);
    }

    @Override
    public void onClose() {
        // The change flow ends by closing this page.
        finish();
    }
}
