/*
 * Fragment shown inside VerifySmsCodeDialog that requests an SMS code, takes the typed code and
 * hands the result on. Its launch arguments are injected when the presenter is created, and
 * initData then requests a code or resumes the countdown kept by SmsCodeTimer. Presenter results
 * come back through onGetCodeResult and onValidateResult, and errors appear in the inline error
 * text. A success is routed to callbackRoute as a fragment added into the dialog's container, or,
 * with no route, posted as a DismissEvent that closes the dialog.
 */
package com.solvano.account.smsverify;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PwdEditText;
import com.altevia.gfb.R;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/account/verifySmsCodeFragment")
public class VerifySmsCodeFragment
    extends AbsFragment
    implements  SmsVerifyContract.SmsVerifyView{

    String mobile;
    String type;
    boolean needVerify;

    String callbackRoute;

    Bundle extra;

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_code)
    PwdEditText mEtCode;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.but_get_code)
    TextView mBtnGetCode;
    @BindView(R.id.tv_code_tips)
    TextView mTvCodeTips;
    @BindView(R.id.tv_err_tips)
    TextView mTvErrTips;

    private InputNotNullWatcher inputWatcher;

    private android.os.CountDownTimer resendTimer;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static VerifySmsCodeFragment newInstance(String mobile, String type, String callbackRoute, boolean needVerify, Bundle extras){
        return (VerifySmsCodeFragment) ARouter.getInstance().build("/account/verifySmsCodeFragment")
                .withString("mobile", mobile)
                .withString("type", type)
                .withString("callbackRoute", callbackRoute)
                .withBoolean("needVerify", needVerify)
                .withBundle("extra", extras)
                .navigation();
    }

    protected SmsVerifyContract.SmsVerifyPresenter newPresenter() {
        // Injecting before the presenter is built fills mobile, type and the other fields that
        // initData and the click handlers read.
        ARouter.getInstance().inject(this);
        return new SmsVerifyPresenterImpl(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated here directly, which is why layout returns 0.
        return inflater.inflate(com.solvano.account.R.layout.account_fragment_verify_sms_code, container, false);
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {
        inputWatcher = new InputNotNullWatcher(mBtnSubmit);
        inputWatcher.watchEdit(mEtCode, 6);

        // Passes 10dp converted to pixels to setSpacing; at density 3 this is 30.
        mEtCode.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        // Requests a code only when SmsCodeTimer allows it for this type and mobile; otherwise
        // shows the title text and resumes the countdown from the time remaining. This work is
        // done here, which leaves dataBind empty.
        if(SmsCodeTimer.getInstance().canSendCode(type, mobile)) {
            ((SmsVerifyContract.SmsVerifyPresenter) presenter).getVerifyCode(mobile, type);
        } else {
            String mobileText = String.format(getString(com.solvano.account.R.string.account_sms_code_title_tips), ConvertUtils.maskPhone(mobile));
            mTvTitle.setText(mobileText);

            resendTimer = new ResendTimer(SmsCodeTimer.getInstance().getRemainingMillis(type, mobile), 1000);
            resendTimer.start();
        }
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*移除监听*/
        if(resendTimer != null)
            resendTimer.cancel();
        // inputWatcher is set in initData, which must have run before the fragment is destroyed.
        inputWatcher.removeTextChangedListener();
    }

    @OnTouch(2131492950)
    boolean onEtCodeTouch(View view, MotionEvent event) {
        // Touching the code field clears the last error.
        mTvErrTips.setText("");

        Fragment fragment = getParentFragment();
        // When hosted in a dialog, the dialog window is switched to resize for the soft keyboard.
        if(fragment instanceof DialogFragment) {
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Returning false lets the touch reach the field, so it still takes focus.
        return false;
    }

    @OnClick(2131492976)
    void dismiss() {
        // An empty DismissEvent asks the host dialog to close without a result.
        EventBus.getDefault().post(new VerifySmsCodeDialog.DismissEvent());
    }

    @OnClick(2131492914)
    void getSmsCode(){
        ((SmsVerifyContract.SmsVerifyPresenter) presenter).getVerifyCode(mobile, type);
        // The request is not gated here; the resend label is only disabled while the countdown
        // runs.
        mTvErrTips.setText(null);
    }

    @OnClick(2131492910)
    void submit(){
        // Without needVerify the typed code is treated as valid and no server check is made.
        if(needVerify)
            ((SmsVerifyContract.SmsVerifyPresenter) presenter).validateSms(mobile, type, mEtCode.getText().toString());
        else
            onValidateResult(true, mobile, mEtCode.getText().toString(), type);
    }

    @Override
    public void onGetCodeResult(boolean success, String message) {
        if(success) {
            // The send time is stored so that a reopened screen for the same type and mobile
            // resumes the countdown instead of requesting again; then a 60-second lock starts with
            // one-second ticks.
            SmsCodeTimer.getInstance().saveSendTime(type, mobile, System.currentTimeMillis());
            String mobileText = String.format(getString(com.solvano.account.R.string.account_sms_code_title_tips), ConvertUtils.maskPhone(mobile));
            mTvTitle.setText(mobileText);

            resendTimer =  new ResendTimer(60 * 1000, 1000);
            resendTimer.start();
        } else {
            mTvErrTips.setText(message);
            Animation animation = AnimationUtils.loadAnimation(getActivityContext(), com.solvano.account.R.anim.shake);
            mTvErrTips.startAnimation(animation);
            // onFinish is called directly so the resend label is enabled and its text restored at
            // once after a failed request.
            if(resendTimer != null)
                resendTimer.onFinish();
        }
    }

    /**
     * Shows the message in the error text instead of a toast, shakes the code field and clears it
     * so the user types the code again.
     */
    @Override
    public void toast(String msg) {
        mTvErrTips.setText(msg);
        Animation animation = AnimationUtils.loadAnimation(getActivityContext(), com.solvano.account.R.anim.shake);
        mEtCode.startAnimation(animation);
        mEtCode.getText().clear();
    }

    @Override
    public void onValidateResult(boolean success, String mobile, String smsCode, String type) {
        if(success) {
            // Routed data uses the injected mobile and type and the field's current text, not this
            // method's parameters.
            if(!TextUtils.isEmpty(callbackRoute)) {
                Object fragment = ARouter.getInstance().build(callbackRoute)
                        .withString("mobile", VerifySmsCodeFragment.this.mobile)
                        .withString("type", VerifySmsCodeFragment.this.type)
                        .withString("smsCode", mEtCode.getText().toString())
                        .withBundle("extra", extra)
                        .navigation(getActivityContext());
                // A fragment result is added on top of this one in the dialog's container, so the
                // parent fragment must be the hosting dialog; any other result adds nothing here.
                if(fragment instanceof Fragment) {
                    getParentFragment().getChildFragmentManager()
                            .beginTransaction()
                            .add(com.solvano.account.R.id.account_common_containerId, (Fragment) fragment, fragment.getClass().getName())
                            .commit();
                }
            } else {
                // With no route, the result travels in the DismissEvent, which also closes the
                // dialog.
                VerifySmsCodeDialog.DismissEvent event = new VerifySmsCodeDialog.DismissEvent();
                event.mobile = VerifySmsCodeFragment.this.mobile;
                event.smsCode = mEtCode.getText().toString();
                event.type = VerifySmsCodeFragment.this.type;
                event.extra = extra;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Disables the resend label while counting and shows the whole seconds left, so 42800ms reads
     * 42; onFinish enables it again.
     */
    private class ResendTimer extends android.os.CountDownTimer {

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setEnabled(false);
            mBtnGetCode.setText(String.format("重新发送(%s)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setEnabled(true);
            mBtnGetCode.setText("重新获取");
        }
    }
}
