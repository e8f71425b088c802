/*
 * Unlocks a returning user with a drawn gesture, offering password login, SMS reset and account
 * switching as fallbacks. A detected pattern becomes a string that is sent with the stored phone
 * and token to GesturePwdPresenter, and this activity receives the outcome through its View
 * methods. onSuccess and onReloginRequired route to home, while onPasswordWrong and showMessage
 * each spend one attempt from remainingTimes. dataBind refreshes the masked phone and, once the
 * attempts reach zero, offers either re-login or the password popup. The inner popup shares the
 * activity's presenter and switches the arrow on the phone label as it opens and closes.
 */
package com.solvano.account.gesturepwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.account.R2;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.login.LoginActivity;
import com.solvano.account.loginpwd.ResetPwdActivity;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.EditTextWithDel;
import com.solvano.lib.view.ViewExtension;
import com.solvano.lib.view.gestureView.LockPatternUtils;
import com.solvano.lib.view.gestureView.LockPatternView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureLoginAcitivity extends AbsActivity implements GesturePwdContract.View {

    @BindView(R2.id.user_phone)
    TextView userPhone;
    @BindView(R2.id.gesture_forget)
    TextView gestureForget;
    @BindView(R2.id.text_tip)
    TextView mTextTip;
    @BindView(R2.id.lpv_lock_pattern)
    LockPatternView mLockPatternView;

    /**
     * Last drawn pattern in LockPatternUtils string form, overwritten on every detected pattern.
     */
    private String gesturePassword;

    /**
     * Drops by one for every wrong gesture and every presenter message; dataBind sets it back to 3
     * as soon as it reaches zero or below.
     */
    private int remainingTimes = 3; //手势密码剩余次数

    /**
     * Called by createPresenter; the presenter receives this activity as its view and the Retrofit
     * login API.
     */
    protected GesturePwdContract.Presenter newPresenter() {
        return new GesturePwdPresenter(this, ApiProvider.loginSystemApi());
    }

    @Override
    protected void initData() {
        mLockPatternView.setTactileFeedbackEnabled(false);
        // Only the detected callback does anything; start, clear and cell-added events are
        // ignored, so verification runs once per completed pattern.
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart(int cellCount) {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> cells) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> cells) {
                gesturePassword = LockPatternUtils.patternToPassword(cells);
                ((GesturePwdContract.Presenter) presenter).verifyGesturePwd(gesturePassword, UserInfoManager.getInstance().getPhone(), UserInfoManager.getInstance().getToken());
            }
        });
    }

    @Override
    protected void dataBind() {
        // Runs on every dataBind call, including after each failed attempt, so the masked phone is
        // set again each time.
        userPhone.setText(CommonUtils.maskMiddle(UserInfoManager.getInstance().getPhone()));
        // Lockout branch. Example: starting at 3, three wrong patterns give 2, 1 and 0; at 0 the
        // tip is cleared and this popup appears.
        if (remainingTimes <= 0) {
            mTextTip.setText(null);
            // The first listener empties the token and replaces this screen with LoginActivity;
            // the second opens the password popup under the phone label.
            AppUtils.showTwoButtonPopup(this, userPhone, "您已超过手势密码输入次数是否需要找回密码?", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UserInfoManager.getInstance().setToken("");
                    BaseActivity.launch(GestureLoginAcitivity.this, LoginActivity.class);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UsePasswordLoginPopupWindow popupWindow = new UsePasswordLoginPopupWindow();
                    popupWindow.showAsDropDown(userPhone);
                    if (VdsAgent.isRightClass("com/solvano/account/gesturepwd/GestureLoginAcitivity$UsePasswordLoginPopupWindow",
                            "showAsDropDown", "(Landroid/view/View;)V", "android/widget/PopupWindow")) {
                        VdsAgent.showAsDropDown((PopupWindow) popupWindow, userPhone);
                    }
                }
            });
            // The reset runs as soon as the popup has been requested, not when an option is
            // picked, so the counter is full again whatever the user chooses.
            remainingTimes = 3;
        }
    }

    /**
     * The annotations use R2 ids while the runtime comparison below uses R ids, which hold the
     * same values.
     */
    @OnClick({R2.id.user_phone, R2.id.gesture_forget, R2.id.gesture_swithc_account})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.user_phone) {
            UsePasswordLoginPopupWindow popupWindow = new UsePasswordLoginPopupWindow();
            popupWindow.showAsDropDown(view);
            if (VdsAgent.isRightClass("com/solvano/account/gesturepwd/GestureLoginAcitivity$UsePasswordLoginPopupWindow",
                    "showAsDropDown", "(Landroid/view/View;)V", "android/widget/PopupWindow")) {
                VdsAgent.showAsDropDown((PopupWindow) popupWindow, view);
            }
        } else if (id == R.id.gesture_forget) {
            // Confirming opens LoginActivity with argument 4; unlike the lockout path, this screen
            // stays open and the stored token is kept.
            DialogUtils.showConfirmDialog(this, "忘记手势密码需要重新登录", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    LoginActivity.launch(GestureLoginAcitivity.this, 4);
                }
            });
        } else if (id == R.id.gesture_swithc_account) {
            // The routed object is used only if it implements AuthService; authenticate gets
            // isInputPhone=false and two null arguments.
            Object obj = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (obj != null && obj instanceof AuthService) {
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("isInputPhone", false);
                ((AuthService) obj).authenticate(getActivityContext(), objectMap, null, null);
            }
        }
    }

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int layout() {
        return R.layout.account_activity_gesture_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 with RESULT_OK is handled, and data must then be non-null; the
        // smsCode extra and the stored phone are passed to the reset screen.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            ResetPwdActivity.startForReset(GestureLoginAcitivity.this, data.getStringExtra("smsCode"), UserInfoManager.getInstance().getPhone(), 0);
            finish();
        }
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void onBackPressedSupport() {
        AppManager.getInstance().handleBackPress(this);
    }

    /**
     * Any presenter message counts as a failed attempt, so the counter drops and dataBind may show
     * the lockout popup.
     */
    @Override
    public void showMessage(String message) {
        ToastUtils2.showToast(message);
        remainingTimes--;
        dataBind();
    }

    @Override
    public void onSuccess() {
        mLockPatternView.clearPattern();
        ARouter.getInstance().build("/main/home").navigation(this);
        finish();
    }

    /**
     * 手势密码错误回调
     */
    @Override
    public void onPasswordWrong() {
        // The counter drops first, and the tip is updated only while attempts remain; at zero,
        // dataBind clears the tip and shows the lockout popup. Example: 3 becomes 2, and the tip
        // reports 2 chances left.
        remainingTimes--;
        if (remainingTimes != 0) {
            mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有" + remainingTimes + "次机会尝试</font>"));
        }
        dataBind();
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mTextTip.startAnimation(shakeAnimation);
        //保持绘制的线，不能立即调用clearPattern()
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        //延迟清除手势
        MainThreadPoster.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLockPatternView.clearPattern();
            }
        }, 1300L);
    }

    /**
     * 手势密码清除回调
     */
    @Override
    public void onPasswordCleared() {
        mLockPatternView.clearPattern();
    }

    /**
     * Hides the keyboard if any view has focus, then routes home like onSuccess but leaves the
     * pattern on screen.
     */
    @Override
    public void onReloginRequired() {
        if (getCurrentFocus() != null) {
            InputUtils.hideSoftInput(getCurrentFocus());
        }

        ARouter.getInstance().build("/main/home").navigation(GestureLoginAcitivity.this);
        finish();
    }

    @Override
    public void resetPattern() {
        mLockPatternView.clearPattern();
    }

    /**
     * Focusable password-login popup that reuses the activity's presenter and stored phone; the
     * phone label's arrow points up while it is shown and down after it is dismissed.
     */
    private class UsePasswordLoginPopupWindow extends PopupWindow implements View.OnClickListener {
        private EditTextWithDel passwordInput;
        private Button loginButton;
        private TextView forgetPasswordView;

        UsePasswordLoginPopupWindow() {
            // Width is 500 dp converted to pixels and height wraps the content; focusable=true
            // lets the password field receive keyboard input.
            super(LayoutInflater.from(GestureLoginAcitivity.this).inflate(R.layout.account_ppw_use_password_login, null),
                    ScreenUtils.dp2px(500), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            setBackgroundDrawable(ContextCompat.getDrawable(GestureLoginAcitivity.this, R.mipmap.bg_white_ev));
            View v = getContentView();
            passwordInput = (EditTextWithDel) v.findViewById(R.id.et_login_password);
            // Tapping the input's compound drawable clears the typed password.
            ViewExtension.setCompoundDrawablesClick(passwordInput, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    passwordInput.getText().clear();
                }
            });
            loginButton = (Button) v.findViewById(R.id.btn_login);
            forgetPasswordView = (TextView) v.findViewById(R.id.tv_forget_password);
            loginButton.setOnClickListener(this);
            forgetPasswordView.setOnClickListener(this);
        }

        /**
         * Shows the popup centred horizontally in the window, with its top at the anchor's bottom
         * edge, instead of using the default drop-down placement.
         */
        @Override
        public void showAsDropDown(View anchor) {
            setRightDrawable(ContextCompat.getDrawable(GestureLoginAcitivity.this, R.mipmap.account_iic_arrow_up));
            View root = GestureLoginAcitivity.this.getWindow().getDecorView();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Example: a decor width of 1080 and a popup width of 750 give x=165; an anchor at
            // window y 300 with height 120 gives y=420.
            int x = (root.getWidth() - getWidth()) / 2;
            int y = location[1] + anchor.getHeight();
            super.showAtLocation(root, Gravity.NO_GRAVITY, x, y);
            VdsAgent.showAtLocation(this, root, Gravity.NO_GRAVITY, x, y);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.btn_login) {
                submitLogin();
            } else if (id == R.id.tv_forget_password) {
                goVerifySms();
            }
        }
        /**
         * Restores the down arrow on every dismissal, including outside taps on the focusable
         * popup, because those also go through dismiss.
         */
        @Override
        public void dismiss() {
            setRightDrawable(ContextCompat.getDrawable(GestureLoginAcitivity.this, R.mipmap.account_ic_arrow_down));
            super.dismiss();
        }

        /**
         * Only non-empty input reaches the presenter, paired with the stored phone rather than any
         * number the user typed.
         */
        private void submitLogin() {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtils2.showToast("密码不能为空");
                return;
            }

            ((GesturePwdContract.Presenter) presenter).login(UserInfoManager.getInstance().getPhone(), passwordInput.getText().toString());
        }

        private void goVerifySms() {
            VerifySmsCodeActivity.start(GestureLoginAcitivity.this, null, "身份认证", "reset", UserInfoManager.getInstance().getPhone(), true, null);
        }
    }

    /**
     * Replaces only the right drawable; getCompoundDrawables returns left, top, right and bottom,
     * so indexes 0, 1 and 3 are kept.
     */
    private void setRightDrawable(Drawable d) {
        Drawable[] drawables = userPhone.getCompoundDrawables();
        userPhone.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], d, drawables[3]);
    }

}
