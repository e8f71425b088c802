/*
 * Checks the current gesture password before it is changed or removed; the isVerify extra chooses
 * which. Each drawn pattern goes to GesturePwdPresenter for server verification. A match either
 * opens GestureSetActivity or asks the presenter to clear the password, while a mismatch spends
 * one of three attempts. dataBind aligns the forget link with the pattern area and, once no
 * attempts remain, shows the recovery popup. The forget link and onReloginRequired both open
 * LoginActivity and close this screen.
 */
package com.solvano.account.gesturepwd;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.account.data.ApiProvider;
import com.solvano.account.login.LoginActivity;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.gestureView.LockPatternUtils;
import com.solvano.lib.view.gestureView.LockPatternView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.List;

public class GestureVerifyAcitivity extends AbsActivity implements GesturePwdContract.View {

    private TitleBuilder titleBuilder;

    @BindView(R.id.gesture_forget)
    TextView mTvForgetPassword;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.text_reset)
    TextView textReset;
    @BindView(R.id.text_tip)
    TextView textTip;
    @BindView(R.id.lpv_lock_pattern)
    LockPatternView mLockPatternView;

    /**
     * onPasswordWrong counts this down, and dataBind shows the forget popup at zero or below, so
     * starting from three the third wrong pattern triggers it.
     */
    private int attemptsLeft = 3;
    /**
     * Defaults to true and is read from the isVerify extra in initTitleBar. It sets the title and
     * decides whether a match leads to resetting or clearing.
     */
    private boolean isVerifyMode = true;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initTitleBar() {
        isVerifyMode = getIntent().getBooleanExtra("isVerify", true);
        titleBuilder = new TitleBuilder(this, com.solvano.account.R.id.title_bar)
                .withBackIcon()
                .withHeadMsg()
                .setMiddleTitleText(isVerifyMode ? "手势密码修改" : "关闭手势密码");
    }

    @Override
    protected void initData() {
        mLockPatternView.setTactileFeedbackEnabled(false);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart(int index) {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // Every drawing is sent, with no minimum length check here, along with the phone
                // and token from UserInfoManager.
                String pwd = LockPatternUtils.patternToPassword(pattern);
                ((GesturePwdContract.Presenter) presenter).verifyGesturePwd(pwd, UserInfoManager.getInstance().getPhone(), UserInfoManager.getInstance().getToken());
            }
        });

        userPhone.setText(CommonUtils.maskMiddle(UserInfoManager.getInstance().getPhone()));
    }

    protected GesturePwdContract.Presenter newPresenter() {
        return new GesturePwdPresenter(this, ApiProvider.loginSystemApi());
    }

    @Override
    protected void dataBind() {
        // 让“忘记手势密码”的右边距与手势区域右边缘对齐
        mTvForgetPassword.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the padding is computed once,
                // after layout has produced real widths.
                ViewExtension.removeOnGlobalLayoutListener(mTvForgetPassword, this);
                int decorViewWidth = getWindow().getDecorView().getWidth();
                int lockPatternViewWidth = mLockPatternView.getWidth();
                int offset = ScreenUtils.dp2px(28);
                // The right padding is the gap on each side of a centered pattern view plus 28 dp.
                // For example, a 1080 px window and a 900 px pattern view give 90 px plus the 28
                // dp offset.
                int padding = (decorViewWidth - lockPatternViewWidth) / 2 + offset;
                mTvForgetPassword.setPadding(mTvForgetPassword.getPaddingLeft(), mTvForgetPassword.getPaddingTop(), padding, mTvForgetPassword.getPaddingBottom());
            }
        });

        // onPasswordWrong calls dataBind again, so this check fires as soon as attempts run out.
        if (attemptsLeft <= 0) {
            showForgetDialog(mLockPatternView);
        }
    }

    private void showForgetDialog(View view) {
        AppUtils.showTwoButtonPopup(this, view, "你已超过手势密码输入次数是否需要找回密码?",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Confirming opens login with the value 3; the other button just closes
                        // the screen.
                        LoginActivity.launch(GestureVerifyAcitivity.this, 3);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_gesture_update;
    }

    @OnClick(R.id.gesture_forget)
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Confirming calls onReloginRequired directly, without any server request.
        DialogUtils.showConfirmDialog(this, "忘记手势密码需要重新登录", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                onReloginRequired();
            }
        });
    }

    @Override
    public void onSuccess() {
        // The pattern is cleared first. In verify mode a match opens the set screen; otherwise the
        // clear request runs and its result arrives in onPasswordCleared.
        mLockPatternView.clearPattern();
        if (isVerifyMode) {
            launch(this, GestureSetActivity.class);
            finish();
        } else {
            ((GesturePwdContract.Presenter) presenter).clearGesturePwd(UserInfoManager.getInstance().getPhone(), UserInfoManager.getInstance().getToken());
        }
    }

    @Override
    public void onPasswordWrong() {
        // The count is decremented before the tip is built, so the first miss reports 2 chances
        // left.
        --attemptsLeft;
        textTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有" + attemptsLeft + "次机会尝试</font>"));
        dataBind();
        final Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyAcitivity.this, com.solvano.account.R.anim.shake);
        textTip.startAnimation(shakeAnimation);

        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The wrong pattern stays visible for 1300 ms before it is cleared.
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLockPatternView.clearPattern();
            }
        }, 1300L);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onPasswordCleared() {
        // Finishes with result code 1 only after the clear request has succeeded.
        setResult(1);
        finish();
    }

    @Override
    public void onReloginRequired() {
        // Verify mode passes 4 to LoginActivity and close mode passes 3.
        LoginActivity.launch(this, isVerifyMode ? 4 : 3);
        finish();
    }

    @Override
    public void resetPattern() {
        mLockPatternView.clearPattern();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the message receiver of the title builder created in initTitleBar.
        titleBuilder.unregisterMessageReceiver();
    }
}
