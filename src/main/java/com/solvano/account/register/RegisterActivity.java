/*
 * Collects a phone number and password for sign-up, checks them, and asks the SMS presenter to
 * send a "register" code. On success it records the send time and passes the number and password
 * to the code-verification screen, aimed at the registerSubmit route. The InputNotNullWatcher
 * wired in dataBind gates the Next button. OnClick still re-validates with inputCheck before any
 * request. The phone field may hold spaces, so every use strips them before validating or sending.
 */
package com.solvano.account.register;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R2;
import com.solvano.account.smsverify.SmsCodeTimer;
import com.solvano.account.smsverify.SmsVerifyContract;
import com.solvano.account.smsverify.SmsVerifyPresenterImpl;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PasswordView;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

public class RegisterActivity extends AbsActivity implements SmsVerifyContract.SmsVerifyView {

    @BindView(R.id.register_et_phone)
    EditText registerEtPhone;
    @BindView(R.id.register_et_password)
    PasswordView registerEdtPassword;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.sv_scroll)
    ScrollView mScroll;

    /**
     * Created in dataBind and detached in onDestroy, so onDestroy relies on dataBind having run.
     */
    private InputNotNullWatcher inputWatcher;

    @Override
    protected LifecyclePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_login_register;
    }

    /**
     * One handler serves both views and tells them apart by view id.
     */
    @OnClick({R2.id.btn_next_step, R2.id.tv_credit_protocol})
    public void OnClick(View view){
        int id = view.getId();
        if (id == com.solvano.account.R.id.btn_next_step) {
            if (!inputCheck()) {
                return;
            }
            // A code is requested only after inputCheck passes; the reply comes back through
            // onGetCodeResult.
            requestSmsCode();
        } else if (id == com.solvano.account.R.id.tv_credit_protocol) {
            // The route resolves to an object at runtime, and the protocol page opens only if that
            // object is a PageNavigator; otherwise the click does nothing.
            Object object = ARouter.getInstance().build("/web/helper").navigation();
            if(object != null && object instanceof PageNavigator){
                ((PageNavigator)object).startRegisterProtocal(getActivityContext(),null);
            }
        }

    }

    /**
     * Checks the phone first, then the password, and stops at the first failure so only one toast
     * shows. For example, "138 0000 0000" is checked as "13800000000".
     */
    @Override
    protected boolean inputCheck() {
        String hint = null;
        if (!Validator.isMobileNumber(registerEtPhone.getText().toString().replace(" ", ""))){
            hint = getString(com.solvano.account.R.string.account_invalid_phone);
        }else if (!Validator.isAlphanumericMixed(registerEdtPassword.getText().toString())) {
            hint =  "" + getString(com.solvano.account.R.string.account_invalid_password);
        }
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils2.showToast(hint);
            return false;
        }
        return true;
    }

    /**
     * The presenter field is typed as LifecyclePresenter, so it is cast to the SMS presenter from
     * buildPresenter. "register" is the same type key used later with SmsCodeTimer and
     * VerifySmsCodeActivity.
     */
    private void requestSmsCode() {
        ((SmsVerifyContract.SmsVerifyPresenter) presenter).getVerifyCode(registerEtPhone.getText().toString().replace(" ", ""),
                "register");
    }

    /**
     * An override must still return a SmsVerifyPresenter, or the cast in requestSmsCode fails.
     */
    protected SmsVerifyContract.SmsVerifyPresenter buildPresenter() {
        return new SmsVerifyPresenterImpl(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
        // setFilters replaces any filters already on the field, so this formatting filter
        // (argument 11) is the only one.
        registerEtPhone.setFilters(new InputFilter[]{new GFBEditText.MobileFormatFilter(11)});
        // The watcher gets the Next button and one validator per field: password length between 6
        // and 12, and a phone of eleven digits once spaces are removed.
        inputWatcher = new InputNotNullWatcher(btnNextStep);
        inputWatcher.watchEdit(registerEdtPassword,new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView tv) {
                return Validator.isLengthBetween6And12(tv.getText().toString());
            }
        });
        inputWatcher.watchEdit(registerEtPhone, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView tv) {
                return Validator.isElevenDigits(tv.getText().toString().replace(" ", ""));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this,com.solvano.account.R.id.iconfont_titlebar).withBackIcon().setMiddleTitleText("");
    }

    @Override
    public void onGetCodeResult(boolean success, String errMsg) {
        if (success) {
            // The send time is keyed by "register" plus the space-free number.
            // RegisterSubmitFragment clears that same pair after registering.
            SmsCodeTimer.getInstance().saveSendTime("register", registerEtPhone.getText().toString().replace(" ", ""),
                    System.currentTimeMillis());
            Bundle data = new Bundle();
            // The password is not sent in the code request; it rides in this Bundle under
            // "password", the key the fragment at the target route reads from its extra bundle.
            data.putString("password",registerEdtPassword.getText().toString());
            VerifySmsCodeActivity.start(RegisterActivity.this, "/account/registerSubmit",
                    "", "register", registerEtPhone.getText().toString().replace(" ", ""), false,data);
        } else {
            // An empty error message falls back to a fixed text.
            toast(TextUtils.isEmpty(errMsg)?"验证码发送频繁,请稍后再试":errMsg);
        }
    }

    @Override
    public void onValidateResult(boolean success, String mobile, String code, String smsType) {

    }
}
