/*
 * Runs the login screen, which offers password login and SMS-code login on one shared input field.
 * Tapping the switch link flips isPasswordLogin, and updateLoginMode then clears that field,
 * restyles it and swaps the presenter between PasswordLoginPresenter and SmsLoginPresenter. The
 * presenter calls back through LoginContract.View: onVerifyCodeSent starts the resend countdown
 * and may show the agreement row, and onLoginResult opens a privacy-policy page that leads on to
 * handleLoginSuccess. Where the screen goes after login or exit depends on the "flag" extra kept
 * in loginFlag, with further intent extras read on success.
 */
package com.solvano.account.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.account.loginpwd.ResetPwdActivity;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.LoginSuccessEvent;
import com.solvano.lib.route.StateMonitor;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.ContentEditView;
import com.solvano.lib.view.InputMethodVisibilityWatcher;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PasswordView;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * 登录界面
 */
@Route(path = "/account/login")
public class LoginActivity extends AbsActivity implements LoginContract.View {

    /**
     * Phone input; everywhere it is read, spaces are removed before validation or use.
     */
    @BindView(R.id.et_phone)
    protected ContentEditView     etPhone;
    /**
     * Shared field holding the password in password mode and the SMS code in SMS mode; its hint,
     * input type, masking, right icon and length limit are reset on every mode change.
     */
    @BindView(R.id.et_password)
    protected PasswordView         etPassword;
    @BindView(R.id.btn_login)
    protected Button               btnLogin;

    /**
     * Enables btnLogin only while both watched fields pass their checks; its listeners are removed
     * in onDestroy.
     */
    private InputNotNullWatcher    loginButtonWatcher;
    /**
     * Resend countdown, started only from onVerifyCodeSent and cancelled in onDestroy.
     */
    private CountDownTimer         verifyCodeTimer;
    /**
     * Right-hand drawable of the password field, saved in dataBind before SMS mode removes it, so
     * password mode can put it back.
     */
    private Drawable               passwordToggleIcon;
    
    private TitleBuilder           titleBuilder;

    @BindView(R.id.sv_scroll_helper)
    ScrollView mSvScrollHelper;
    @BindView(R.id.tv_switch_login_type)
    TextView mTvSwitchLoginType;
    @BindView(R.id.tv_verify_code)
    TextView mTvVerifyCode;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.cb_contract_box)
    CheckBox mContractBox;
    @BindView(R.id.lay_contract_parent)
    View mContractParent;
    @BindView(R.id.tv_contract_desc)
    TextView mTvContractDesc;

    /**
     * From the "flag" extra, default 0; values 3 and 4 lock the phone field and send success to
     * checkLogin, and onLoginExit skips the home route only for 3.
     */
    private int loginFlag = 0;
    /**
     * Read from the "isInputPhone" extra and true when the extra is absent, so the stored phone is
     * prefilled by default.
     */
    boolean isInputPhone = false;

    // 防止协议页面被连续点击重复打开
    private boolean clickLocked;


    /**
     * Builds the first presenter through the overridable factory; updateLoginMode replaces it
     * whenever the login mode changes.
     */
    @Override
    protected com.solvano.lib.base.BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_login;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Title bar with no bottom line, a close icon on the left and the login title; the left
        // icon's listener is given this activity.
        titleBuilder = new TitleBuilder(this,com.solvano.account.R.id.iconfont_titlebar).setBottomLineVisiable(View.GONE).withBackIcon().setLeftIcon(com.solvano.account.R.mipmap.ic_web_close)
                .setMiddleTitleText(getString(com.solvano.account.R.string.account_login))
                .setLeftIconListener(new TitleBackListener(this));
    }

    /**
     * Hides the keyboard for the given view before and after finishing the activity.
     */
    final void onTitleBack(View view) {
        InputUtils.hideSoftInput(view);
        finish();
        InputUtils.hideSoftInput(view);
    }

    @Override
    protected void initData() {
        // 60 000 ms total with a 1 000 ms tick, giving the 60-second resend countdown shown in
        // VerifyCodeTimer.
        verifyCodeTimer = new LoginActivity.VerifyCodeTimer(60 * 1000, 1000);

        loginFlag = getIntent().getIntExtra("flag", 0);
        // Flags 3 and 4 lock the phone field; handleLoginSuccess and onLoginExit also branch on these
        // values.
        if (loginFlag == 3 || loginFlag == 4) {
            etPhone.setEnabled(false);
        }

        etPhone.addTextChangedListener(new PhoneTextWatcher(etPhone));
        // An absent extra counts as true, so launch() callers always get the stored phone
        // prefilled.
        isInputPhone = getIntent().getBooleanExtra("isInputPhone", true);
        if (isInputPhone) {
            etPhone.setText(UserInfoManager.getInstance().getDisplayPhone());
        }

        // When the phone field is filled in, input starts at the password/code field and the
        // phone's clear icon is hidden.
        if (!CommonUtils.isAnyEmpty(etPhone)) {
            etPassword.requestFocus();
            etPhone.setVisible(false);
        }

        // Runs after the stored display phone has already been copied into etPhone, so the prefill
        // is read before user data is cleared.
        UserInfoManager.getInstance().clearUserData();

    }

    /**
     * Default presenter for password login; dataBind's call to updateLoginMode replaces it,
     * because isPasswordLogin starts false.
     */
    protected LoginContract.Presenter createLoginPresenter() {
        return new PasswordLoginPresenter(ApiProvider.loginSystemApi(), this);
    }

    @Override
    protected void dataBind() {
        // Starting length limit of 12; the mode methods overwrite this same array slot with 12 or
        // 6.
        lengthFilters[0] = new InputFilter.LengthFilter(12);
        // Index 2 of getCompoundDrawables is the right-hand drawable (order is left, top, right,
        // bottom).
        passwordToggleIcon = etPassword.getCompoundDrawables()[2];

        // isPasswordLogin is still false here, so the screen opens in SMS-code mode.
        updateLoginMode();

        // 检测登录按钮是否可用
        loginButtonWatcher = new InputNotNullWatcher(btnLogin);
        // Login is enabled only for a valid mobile number with spaces removed and a field of 6 to
        // 12 characters; in SMS mode the 6-character filter means the code must be exactly 6
        // digits.
        loginButtonWatcher.watchEdit(etPhone, etPhone -> Validator.isMobileNumber(etPhone.getText().toString().replace(" ", "")));
        loginButtonWatcher.watchEdit(etPassword, etPassword -> Validator.isLengthBetween6And12(etPassword.getText().toString()));

        // Starts empty, so the ternary below builds the default agreement text and assigns it back
        // here; the span offsets are then computed from that text.
        String totalVerityContractText = "";
        String someStrForFirst = "《";
        String someStrForSecond  = "》";
        SpannableString contractText = new SpannableString(TextUtils.isEmpty(totalVerityContractText)
                ? (totalVerityContractText = "新用户初次登录将自动注册，注册成功即视为已阅读并同意" + someStrForFirst
                +"用户注册协议"+someStrForSecond
            +"和"+someStrForFirst
            +"用户隐私政策"+someStrForSecond)
                : totalVerityContractText);
        // Colours from the first 《 through the first 》; the +1 is needed because span ends are
        // exclusive, so the closing bracket is included.
        contractText.setSpan(new ForegroundColorSpan(Color.parseColor("#108EE9")),
                totalVerityContractText.indexOf(someStrForFirst), totalVerityContractText.indexOf(someStrForSecond) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Colours from the last 《 to the end of the text, which ends with 》, covering the second
        // document title.
        contractText.setSpan(new ForegroundColorSpan(Color.parseColor("#108EE9")),
                totalVerityContractText.lastIndexOf(someStrForFirst), totalVerityContractText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Makes the first bracketed title clickable over the same range as its colour span, drops
        // the default link underline, and opens the registration agreement.
        contractText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                openRegisterProtocol();
            }
        }, totalVerityContractText.indexOf(someStrForFirst), totalVerityContractText.indexOf(someStrForSecond) + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Same for the second bracketed title, which opens the privacy policy.
        contractText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                openPrivacyPolicy();
            }
        }, totalVerityContractText.lastIndexOf(someStrForFirst), totalVerityContractText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvContractDesc.setText(contractText);
        // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // hides the tap background.
        mTvContractDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContractDesc.setHighlightColor(Color.TRANSPARENT);

        // Hides the agreement text while the soft keyboard is showing and shows it again once the
        // keyboard closes.
        new InputMethodVisibilityWatcher(this)
                .setInputMethodVisibilityListener((b, rect) -> mTvContractDesc.setVisibility(b ? View.GONE : View.VISIBLE));

    }

    /**
     * Ignores taps for 250 ms after one is accepted; the lock is released even when the routed
     * object is not a PageNavigator and nothing opens.
     */
    private void openRegisterProtocol() {
        if (!clickLocked) {
            clickLocked = true;
            Object obj = ARouter.getInstance().build("/web/helper").navigation();
            if (obj instanceof PageNavigator) {
                ((PageNavigator) obj).startRegisterProtocal(LoginActivity.this, null);
            }
            // Unlocks on the main thread, so a second tap within 250 ms is dropped.
            MainThreadPoster.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 250);
        }
    }

    /**
     * Same 250 ms tap lock as openRegisterProtocol, but opens the privacy policy.
     */
    private void openPrivacyPolicy() {
        if (!clickLocked) {
            clickLocked = true;
            Object obj = ARouter.getInstance().build("/web/helper").navigation();
            if (obj instanceof PageNavigator) {
                ((PageNavigator) obj).startPrivacyPolicy(LoginActivity.this, null);
            }
            MainThreadPoster.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 250);
        }
    }

    /**
     * Detaching the watcher and cancelling the timer keeps callbacks from touching this activity's
     * views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginButtonWatcher.removeTextChangedListener();
        if(verifyCodeTimer != null){
            verifyCodeTimer.cancel();
        }
    }

    /**
     * Sets only "flag", so the started screen prefills the phone, has no LinkUrl, and goes home
     * after success unless flag is 3 or 4.
     */
    public static void launch(Context context,int flag) {
        Intent intent=new Intent(context,LoginActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    /**
     * Checks the phone before the password and shows only the first error; it is called only in
     * password mode.
     */
    @Override
    protected boolean inputCheck() {
        String errorMsg = null;
        if (!Validator.isMobileNumber(etPhone.getText().toString().replace(" ", ""))) {
            errorMsg = getString(com.solvano.account.R.string.account_invalid_phone);
        } else if (!Validator.isValidPassword(etPassword.getText().toString())) {
            errorMsg = "请输入" + getString(com.solvano.account.R.string.account_invalid_password);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils2.showToast(errorMsg);
            return false;
        } else {
            return true;
        }
    }

    private InputFilter[]          lengthFilters = new InputFilter[1];

    private boolean isPasswordLogin = false;
    // 用记录上次登录发送验证码成功后是否展示签约。
    private boolean contractShown;

    /**
     * Passes the current drawables so the left, top and bottom icons stay and only the right one
     * changes.
     */
    private void updateLoginMode() {
        Drawable[] drawables = etPassword.getCompoundDrawables();
        
        if (loginDataChecked()) {
            resetLoginParam(drawables);
        } else {
            resetSMSLoginParam(drawables);
        }
    }

    /**
     * Clears the shared field on every mode change, so a typed password never carries over as a
     * code or the other way round.
     */
    private boolean loginDataChecked(){
        etPassword.getText().clear();
        return isPasswordLogin;
    }

    /**
     * Password mode: TYPE_TEXT_VARIATION_VISIBLE_PASSWORD with PasswordTransformationMethod masks
     * input, the toggle icon returns, the agreement row is hidden, and the limit is 12 characters.
     */
    private void resetLoginParam(Drawable[] drawables){
        mTvVerifyCode.setVisibility(View.GONE);
        mTvForgetPwd.setVisibility(View.VISIBLE);
        mContractParent.setVisibility(View.GONE);
        mTvSwitchLoginType.setText("使用验证码登录");
        etPassword.setHint("请输入登录密码");
        etPassword.setCompoundDrawables(drawables[0], drawables[1], passwordToggleIcon, drawables[3]);
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        lengthFilters[0] = new InputFilter.LengthFilter(12);
        etPassword.setFilters(lengthFilters);
        presenter = new PasswordLoginPresenter(ApiProvider.loginSystemApi(), this);
    }



    /**
     * SMS mode: numeric unmasked input limited to 6 digits, no right icon, and the agreement row
     * shown again only if the last code send asked for it.
     */
    private void resetSMSLoginParam(Drawable[] drawables){
        mTvVerifyCode.setVisibility(View.VISIBLE);
        mTvForgetPwd.setVisibility(View.GONE);
        mContractParent.setVisibility(contractShown ? View.VISIBLE : View.GONE);
        mTvSwitchLoginType.setText("使用密码登录");
        etPassword.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        presenter = new SmsLoginPresenter(ApiProvider.loginSystemApi(), this);
        etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPassword.setHint("请输入短信验证码");

        lengthFilters[0] = new InputFilter.LengthFilter(6);
        etPassword.setFilters(lengthFilters);
    }



    /**
     * Starts SMS verification for a reset; onActivityResult acts on request code 14 and reads an
     * "smsCode" extra.
     */
    private void goResetPassword(){
        VerifySmsCodeActivity.start(this, null, "身份认证", "reset", getPhone(), true, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the code from verification and the current phone go to the reset screen
        // together with loginFlag, and this screen closes.
        if (requestCode==14 && resultCode==RESULT_OK) {
            String smsCode = data.getStringExtra("smsCode");
            ResetPwdActivity.startForReset(this, smsCode, getPhone(), loginFlag);
            finish();
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_switch_login_type, R.id.tv_verify_code ,R.id.tv_contract_show2, R.id.tv_contract_show})
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.solvano.account.R.id.btn_login) {
            // In SMS mode the agreement box must be ticked when its row is visible; password mode
            // skips this check and instead runs inputCheck before the presenter's login call.
            if (!isPasswordLogin && mContractParent.getVisibility() == View.VISIBLE && !mContractBox.isChecked()) {
                toast("请同意《用户注册协议》和《用户隐私政策》");
                return;
            }
            //---------------------需要输入密码
            if (isPasswordLogin && !inputCheck()) {
                return;
            }
            ((LoginContract.Presenter) presenter).login(getPhone(), etPassword.getText().toString().replace(" ", ""));
        } else if (id == com.solvano.account.R.id.tv_forget_pwd) {
            if (!Validator.isMobileNumber(etPhone.getText().toString().replace(" ", ""))) {
                ToastUtils2.showToast("请先输入正确的手机号码");
            } else {
                goResetPassword();
            }
        } else if (id == com.solvano.account.R.id.tv_switch_login_type) {
            // Flips the mode and reconfigures the field, which also clears what was typed.
            isPasswordLogin = !isPasswordLogin;
            updateLoginMode();
        } else if (id == com.solvano.account.R.id.tv_verify_code) {
            if(TextUtils.isEmpty(getPhone())){
                toast("请输入手机号");
                return;
            }
            if(!Validator.isMobileNumber(getPhone())){
                toast("请输入正确的手机号码");
                return;
            }
            // Only the SMS presenter can send a code; in password mode this view is hidden.
            if(presenter instanceof SmsLoginPresenter){
                ((SmsLoginPresenter)presenter).sendVerifyCode(getPhone());
            }

        } else if(id ==com.solvano.account.R.id.tv_contract_show2) {
            openPrivacyPolicy();
        } else if(id ==com.solvano.account.R.id.tv_contract_show) {
            openRegisterProtocol();
        }
    }

    /**
     * Strips spaces, e.g. "138 0013 8000" becomes "13800138000".
     */
    public String getPhone() {
        return etPhone.getText().toString().replace(" ", "");
    }

    /**
     * Clears both stored photo paths, sets the goods-page flag and hides the keyboard before
     * choosing where to go.
     */
    protected final void handleLoginSuccess() {
        UserInfoManager.getInstance().setBackPhotoPath("");
        UserInfoManager.getInstance().setHeadPhotoPath("");
        markLoginSuccess();
        InputUtils.hideSoftInput(getCurrentFocus());

        // For flags 3 and 4, no login event is posted; the presenter re-checks with the phone and
        // stored token instead.
        if (loginFlag == 3 || loginFlag == 4) {
            ((LoginContract.Presenter) presenter).checkLogin(getPhone(), UserInfoManager.getInstance().getToken());

        } else {
            EventBus.getDefault().post(new LoginSuccessEvent());
            String LinkUrl = getIntent().getStringExtra("LinkUrl");
            String LinkTitle = getIntent().getStringExtra("LinkTitle");
            String productId = getIntent().getStringExtra("productId");
            String source = getIntent().getStringExtra("source");
            // A non-empty LinkUrl routes home carrying the link, title, product and source extras;
            // this branch neither sets a result nor finishes the activity.
            if (!TextUtils.isEmpty(LinkUrl)) {
                ARouter.getInstance().build("/main/home").withString("LinkUrl", LinkUrl).withString("LinkTitle", LinkTitle).withString("productId", productId).withString("source", source).navigation();
            }else {
                setResult(RESULT_OK);
                // Without "goback", routes home with the flag; with it, the activity finishes
                // after RESULT_OK has been set.
                if (!getIntent().getBooleanExtra("goback", false)) {
                    ARouter.getInstance().build("/main/home").withInt("flag", loginFlag).navigation(this);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Login moves on only through the StateMonitor callbacks: the page finishing or failing both
     * lead to afterPrivacyAgreed, and onStart does nothing.
     */
    @Override
    public void onLoginResult(RespLogin login) {
        Object privacyPolicyObj = ARouter.getInstance().build("/main/privacypolicy").navigation();
        if (privacyPolicyObj instanceof StateMonitor) {
            ((StateMonitor) privacyPolicyObj).setListener(new StateMonitor.StateCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    afterPrivacyAgreed(login);
                }

                @Override
                public void onError() {
                    afterPrivacyAgreed(login);
                }
            });
        }
        if (privacyPolicyObj instanceof DialogFragment) {
            Bundle bundle = new Bundle();
            // The page URL is the web base URL with "#/privacyPolicy" appended; the title is empty
            // and the show type is 0.
            bundle.putString("webUrl", ApiConfig.getWebBaseUrl() + "#/privacyPolicy");
            bundle.putString("titleName", "");
            bundle.putInt("showType", 0);
            ((DialogFragment) privacyPolicyObj).setArguments(bundle);
            ((DialogFragment) privacyPolicyObj)
                .show(getSupportFragmentManager(), privacyPolicyObj.getClass().getSimpleName());
        }
    }

    /**
     * The login response is not read here; this goes straight to the success path.
     */
    private void afterPrivacyAgreed(RespLogin login) {
        onLoginSuccess();
    }

    @Override
    public void onLoginSuccess() {
        handleLoginSuccess();
    }

    /**
     * Finishes and logs the caller with the flag, then routes home with the flag unless it is 3.
     */
    @Override
    public void onLoginExit() {
        finish();
        CommonUtils.logCaller(getClass(), "FLAG="+loginFlag);
        if (loginFlag != 3) {
            ARouter.getInstance().build("/main/home").withInt("flag", loginFlag).navigation(this);
        }
    }

    /**
     * Sets the goods page's public static shouldOpenCart by reflection. If the class or field is
     * absent, the exception is printed and login carries on.
     */
    private void markLoginSuccess() {
        try {
            Class jd = Class.forName("com.solvano.shopping.goods.details.GoodsDetailsActivityJd");
            Field field = jd.getField("shouldOpenCart");
            field.set(null, true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 hides the agreement row; any other value shows it and records that, so switching back
     * to SMS mode restores the row.
     */
    @Override
    public void onVerifyCodeSent(int verifyCodeContractType) {
        contractShown = verifyCodeContractType != 1;
        mContractParent.setVisibility(verifyCodeContractType == 1 ? View.GONE : View.VISIBLE);
        verifyCodeTimer.start();
    }

    /**
     * Reports whether the last code send asked for the agreement row.
     */
    public boolean isContractShown() {
        return contractShown;
    }

    // 发送验证码计时器
    private class VerifyCodeTimer extends CountDownTimer {

        /**
         * Only passes the total time and tick interval on to CountDownTimer.
         */
        VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Keeps the button disabled during the countdown and shows whole seconds left, e.g. 42 700
         * ms remaining gives 42.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mTvVerifyCode.setEnabled(false);
            mTvVerifyCode.setText(String.format("重新发送(%s)", String.valueOf(millisUntilFinished / 1000)));
        }

        /**
         * Re-enables the button and restores the send-code label once the countdown ends.
         */
        @Override
        public void onFinish() {
            mTvVerifyCode.setEnabled(true);
            mTvVerifyCode.setText("获取短信验证码");
        }

       
    }

}
