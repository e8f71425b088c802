/*
 * Lets the user set a new gesture password by drawing the same pattern twice. The pattern listener
 * converts each drawing to a password string. The first drawing of four or more cells is kept in
 * firstPattern and previewed in the lock indicator, and the second drawing must equal it before
 * updatePassword sends it through GesturePwdPresenter. isFirstStep drives both the listener and
 * dataBind, which relabels the title's right text and the prompt whenever the step changes. The
 * presenter's onSuccess picks the exit from the intent extras; the other view callbacks either do
 * nothing or, for resetPattern, just clear the drawing.
 */
package com.solvano.account.gesturepwd;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.data.ApiProvider;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.gestureView.LockIndicator;
import com.solvano.lib.view.gestureView.LockPatternUtils;
import com.solvano.lib.view.gestureView.LockPatternView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.List;

/**
 * <p>
 * 手势密码设置界面
 * <p>
 */
public class GestureSetActivity extends AbsActivity implements Animation.AnimationListener, GesturePwdContract.View {

    /**
     * dataBind switches this title bar's right text between the two steps.
     */
    private TitleBuilder titleBuilder;

    /**
     * These three views are looked up with findViewById in initViews rather than bound, so they
     * stay null until initData has run.
     */
    private TextView resetText;
    private LockIndicator lockIndicator;
    private TextView tipText;
    @BindView(R.id.lpv_lock_pattern)
    LockPatternView mLockPatternView;
    @BindView(R.id.phone)
    TextView phone;

    /**
     * True while waiting for the first drawing. It becomes false after a valid first drawing and
     * goes back to true on a mismatch.
     */
    private boolean isFirstStep = true;
    /**
     * Password from the first drawing. This is the value updatePassword sends; the second drawing
     * only has to equal it.
     */
    private String firstPattern = null;
    /**
     * Read from the "flag" extra (default 0) and returned unchanged in the result intent from
     * onSuccess.
     */
    private int flag = 0;
    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        initViews();
    }

    @Override
    protected void dataBind() {
        mLockPatternView.setTactileFeedbackEnabled(false);
        phone.setText(CommonUtils.maskMiddle(UserInfoManager.getInstance().getPhone()));
        // The pattern listener calls this after each step change, so on the first step it also
        // empties the indicator preview.
        if (isFirstStep) {
            titleBuilder.setRightText("跳过>");
            showPath("");
            resetText.setText("请绘制手势密码图案");
        } else {
            titleBuilder.setRightText("退出");
            resetText.setText("请再次绘制手势密码图案");
        }
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_handel_pwd;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).setMiddleTitleText(getString(com.solvano.account.R.string.account_setup_gesture_code))
                .setRightText("退出").setRightIconListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finish();
                    }
                });
    }

    protected GesturePwdContract.Presenter newPresenter() {
        return new GesturePwdPresenter(this, ApiProvider.loginSystemApi());
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        resetText = (TextView) findViewById(com.solvano.account.R.id.text_reset);
        resetText.setClickable(false);
        lockIndicator = (LockIndicator) findViewById(com.solvano.account.R.id.lock_indicator);
        tipText = (TextView) findViewById(com.solvano.account.R.id.text_tip);

        // 第一次绘制记录图案，第二次绘制需与之一致才提交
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
                String pwd = LockPatternUtils.patternToPassword(pattern);
                // Drawings shorter than four cells are rejected in both steps without changing
                // isFirstStep; for example, a three-cell drawing shows the red tip and is cleared.
                if (pattern.size() < 4) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(Html.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
                    mLockPatternView.clearPattern();
                } else {
                    if (isFirstStep) {
                        firstPattern = pwd;
                        showPath(firstPattern);
                        mLockPatternView.clearPattern();
                    } else {
                        // A mismatch on the second drawing restarts the whole flow: isFirstStep
                        // returns to true and dataBind empties the preview, so two new drawings
                        // are needed. The return skips the isFirstStep = false below.
                        if (!pwd.equals(firstPattern)) {
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                            Animation shakeAnimation = AnimationUtils.loadAnimation(GestureSetActivity.this, com.solvano.account.R.anim.shake);

                            tipText.startAnimation(shakeAnimation);
                            shakeAnimation.setAnimationListener(GestureSetActivity.this);

                            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

                            // The wrong-pattern display stays for 500 ms before the grid is
                            // cleared on the main thread.
                            MainThreadPoster.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLockPatternView.clearPattern();
                                }
                            }, 500L);
                            isFirstStep = true;
                            dataBind();
                            return;
                        }
                        // A matching second drawing sends firstPattern. The flow then falls
                        // through and stays on the second step until the presenter reports back.
                        mLockPatternView.clearPattern();
                        updatePassword();
                    }
                    // Reached after a valid first drawing, and after a match on the second, where
                    // the flag is already false.
                    isFirstStep = false;
                    dataBind();
                }
            }
        });
        showPath("");
    }

    /**
     * Sends firstPattern with the phone and token currently held by UserInfoManager; the result
     * comes back through onSuccess or resetPattern.
     */
    public void updatePassword() {
        ((GesturePwdContract.Presenter) presenter).updateGesturePwd(firstPattern, UserInfoManager.getInstance().getPhone(), UserInfoManager.getInstance().getToken());
    }

    private void showPath(String path) {
        lockIndicator.setPath(path); // 调用LockIndicator的setPath将已经设置的图案显示出来
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the shake ends, the red mismatch tip is replaced with a plain redraw prompt.
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("重新绘制解锁图案");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onSuccess() {
        // The extras choose the exit. If "from" is PwdManagerActivity the screen just closes.
        // Otherwise a true resetGesture routes to /main/home, and any other case returns result
        // code 1 with the original flag, so a flag of 2 passed in comes back as 2.
        if (TextUtils.equals(getIntent().getStringExtra("from"), "PwdManagerActivity")) {
            this.finish();
        } else {
            if(getIntent().getBooleanExtra("resetGesture",false)) {
                ARouter.getInstance()
                        .build("/main/home")
                        .navigation(this);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                setResult(1, intent);
                finish();
            }
        }

    }

    @Override
    public void onPasswordWrong() {

    }

    @Override
    public void onPasswordCleared() {

    }

    @Override
    public void onReloginRequired() {

    }

    @Override
    public void resetPattern() {
        // isFirstStep stays false, so the next drawing that matches firstPattern resends the
        // update.
        mLockPatternView.clearPattern();
    }
}
