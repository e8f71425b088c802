/*
 * Screen that sends an SMS code to a mobile number, takes the typed code and passes the result on.
 * Launch fields arrive through ARouter injection, which runs when the presenter is created.
 * dataBind then either asks the presenter for a code or resumes a countdown kept by SmsCodeTimer.
 * The presenter answers through onGetCodeResult, which records the send time and starts a
 * 60-second resend lock, and through onValidateResult, which returns the data to the caller as an
 * activity result or routes it to callbackRoute.
 */
package com.solvano.account.smsverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

@Route(path = "/account/verifySmsCode")
public class VerifySmsCodeActivity
        extends AbsActivity
        implements SmsVerifyContract.SmsVerifyView{

    String callbackRoute;

    Bundle extra;

    String title;

    String type;

    String mobile;

    boolean needVerify;

    @BindView(R.id.tv_phone_num)
    TextView mTvMobile;
    @BindView(R.id.et_verification_code)
    EditText mEtSmsCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.btn_verify)
    Button mBtnSubmit;
    @BindView(R.id.scrollview)
    ScrollView mScrollView;

    private InputNotNullWatcher inputWatcher;

    private ResendTimer resendTimer;

    /**
     * Opens this screen for a result with request code 14, using the keys that injection reads;
     * the result comes back through setResult in onValidateResult when callbackRoute is empty.
     */
    public static void start(Activity context,String callbackRoute,String title,String type,String mobile, boolean needVerify,Bundle extra){
        ARouter.getInstance()
                .build("/account/verifySmsCode")
                .withString("callbackRoute",callbackRoute)
                .withString("title",title)
                .withString("type", type)
                .withString("mobile", mobile)
                .withBoolean("needVerify", needVerify)
                .withBundle("extra", extra)
                .navigation(context, 14);
    }

    @Override
    protected LifecyclePresenter createPresenter() {
        return createPresenterImpl();
    }

    protected SmsVerifyContract.SmsVerifyPresenter createPresenterImpl() {
        // Injection runs before the presenter is built, which fills title, type, mobile and the
        // other launch fields; the title bar and dataBind read them, so they must run after this.
        ARouter.getInstance().inject(this);
        return new SmsVerifyPresenterImpl(this);
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_register_verifyphonenum;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this, com.solvano.account.R.id.iconfont_titlebar).setMiddleTitleText(title).withBackIcon();
    }

    @Override
    protected void initData() {
        inputWatcher = new InputNotNullWatcher(mBtnSubmit);
        inputWatcher.watchEdit(mEtSmsCode, 6);

        // Posted so it runs after layout, when the scroll view height and the button bottom are
        // measured. The top margin grows by the gap between the button bottom and a point 24dp
        // above the scroll view's bottom: with height 1800, bottom 1000, top 40 and 24dp as 72px,
        // the margin becomes 40 + 1800 - 1000 - 72 = 768. A negative gap shrinks the margin.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollViewHeight = mScrollView.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnSubmit.getLayoutParams();
                int top = params.topMargin;
                params.topMargin = scrollViewHeight - mBtnSubmit.getBottom() - CommonUtils.dpToPx(getActivityContext(), 24.0F) + top;
                mBtnSubmit.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void dataBind() {
        // A code is requested only when SmsCodeTimer allows sending for this type and mobile;
        // otherwise the sent-message text is shown and the resend countdown resumes from the
        // remaining time it reports, instead of requesting again.
        if(SmsCodeTimer.getInstance().canSendCode(type, mobile)) {
            ((SmsVerifyContract.SmsVerifyPresenter) presenter).getVerifyCode(mobile, type);
        } else {
            String mobileText = String.format("已向手机%s发送短信%n此验证码2分钟内有效", com.solvano.lib.utils.ConvertUtils.maskPhone(mobile));
            mTvMobile.setText(mobileText);

            resendTimer = new ResendTimer(SmsCodeTimer.getInstance().getRemainingMillis(type, mobile), 1000);
            resendTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*移除监听*/
        if(resendTimer != null)
            resendTimer.cancel();
        // inputWatcher is set in initData, so initData must have run before the activity is
        // destroyed.
        inputWatcher.removeTextChangedListener();
    }

    @OnClick(2131493173)
    void getVerifyCode(View view){
        ((SmsVerifyContract.SmsVerifyPresenter) presenter).getVerifyCode(mobile, type);
    }

    @OnClick(2131492913)
    void submit(){
        // With needVerify false no server check is made, and the typed code is passed straight on
        // as a success.
        if(needVerify)
            ((SmsVerifyContract.SmsVerifyPresenter) presenter).validateSms(mobile, type, mEtSmsCode.getText().toString());
        else
            onValidateResult(true, mobile, mEtSmsCode.getText().toString(), type);
    }

    @Override
    public void onGetCodeResult(boolean success, String message) {
        if(success) {
            // Recording the send time lets a later dataBind for the same type and mobile resume
            // the countdown instead of sending again.
            SmsCodeTimer.getInstance().saveSendTime(type, mobile, System.currentTimeMillis());

            String mobileText = String.format("已向手机%s发送短信%n此验证码2分钟内有效", com.solvano.lib.utils.ConvertUtils.maskPhone(mobile));
            mTvMobile.setText(mobileText);

            resendTimer =  new ResendTimer(60 * 1000, 1000);
            resendTimer.start();
        } else {
            // Falls back to a fixed message when the presenter gives none.
            toast(TextUtils.isEmpty(message) ? "验证码发送频繁,请稍后再试" : message);
        }
    }

    @Override
    public void onValidateResult(boolean success, String mobile, String smsCode, String type) {
        if(success){
            // A failed validation does nothing here. With no callbackRoute, the code and the
            // launch extras go back to the caller of start as a RESULT_OK intent.
            if(TextUtils.isEmpty(callbackRoute)) {
                Intent intent = new Intent();
                intent.putExtra("mobile", mobile);
                intent.putExtra("smsCode", smsCode);
                intent.putExtra("type", type);
                intent.putExtra("extra", extra);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // mobile, type and smsCode come from this method's parameters, not from the
                // injected fields. For a fragment route ARouter returns an instance, which is
                // added by tag alone with no container view; for any other result this screen
                // finishes.
                Object fragment = ARouter.getInstance().build(callbackRoute)
                        .withString("mobile", mobile)
                        .withString("smsCode", smsCode)
                        .withString("type", type)
                        .withBundle("extra", extra)
                        .navigation(VerifySmsCodeActivity.this);
                if(fragment instanceof Fragment) {
                    getSupportFragmentManager().beginTransaction()
                            .add((Fragment) fragment, fragment.getClass().getName())
                            .commitAllowingStateLoss();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Locks the resend label while counting: each tick, about once a second, shows whole seconds
     * left, so 59400ms shows 59, and onFinish unlocks it.
     */
    private class ResendTimer extends CountDownTimer {

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText(String.format("重新发送(%s)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("重新获取");
        }
    }
}
