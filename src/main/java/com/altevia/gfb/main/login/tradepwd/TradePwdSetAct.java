/*
 * Collects a new trade password twice and, when both entries match, asks the presenter to set it,
 * or to change it when a current password came in through EXTRA_PWD. The "uiMode" extra picks the
 * flow: 0 uses the inline form, where btnSure confirms the first entry and PwdConfirmListener
 * handles the second; 1 hides the form and runs both entries through a popup from AppUtils.
 * firstInputDone and firstPwd carry the first entry over to the second step. The presenter answers
 * through clearInput and onSuccess, which posts a SetPwdEvent and closes the screen.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.keyboard.SecureKeyboardHelper;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PwdEditText;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易密码
 */
public class TradePwdSetAct extends AbsActivity<TradePwdContract.TradePwdPresenter> implements TradePwdContract.TradePwdView {

    /**
     * Intent key for the current password; a missing or empty value selects set mode, a non-empty
     * one change mode.
     */
    public static String EXTRA_PWD = "pwd";

    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    private boolean hasExistingPwd;         //是否已有交易密码，true代表修改交易密码功能模式
    private boolean firstInputDone;         //是否第一次输入完毕
    private String existingPwd;             //已有交易密码
    private String firstPwd;                //第一次输入的交易密码
    private InputNotNullWatcher inputWatcher;
    private TitleBuilder titleBuilder;
    @BindView(R.id.trade_edit)
    PwdEditText tradeEdit;
    @BindView(R.id.rl_content_view)
    RelativeLayout mRlContentView;
    private TextView tipsView;

    @Override
    protected TradePwdContract.TradePwdPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * uiMode 1 selects the popup flow and any other value the inline form; money is read only by
     * the popup flow. Passing null for existingPwd gives set mode.
     */
    public static Intent buildIntent(Context context, String existingPwd, int uiMode, double money) {
        Intent intent = new Intent(context, TradePwdSetAct.class);
        intent.putExtra("uiMode", uiMode);
        intent.putExtra(EXTRA_PWD, existingPwd);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        super.onCreate(savedInstanceState);
        // The popup flow replaces the inline content, so the form is hidden and the popup is
        // opened from a runnable posted to the view, which runs on the UI thread after this call
        // returns.
        if (intent.getIntExtra("uiMode", 0) == 1) {
            mRlContentView.setVisibility(View.GONE);
            mRlContentView.post(new Runnable() {
                @Override
                public void run() {
                    String title = "请设置交易密码";
                    // hasExistingPwd is read when the runnable runs, not when it is posted.
                    if (hasExistingPwd) {
                        title = "请输入交易密码";
                    }
                    //展示一个设置交易密码Popup
                    AppUtils.showTradePwdPopupWithTitle(TradePwdSetAct.this, title, "为了您的账户安全，请设置交易密码",
                            intent.getDoubleExtra("money", 0), new PwdConfirmListener() {
                                @Override
                                public void onInputFinish(String pwd) {
                                    // First popup entry: it is stored and the popup switches to
                                    // confirmation. tradeEdit and tipsView are repointed at the
                                    // popup's own views, so later dataBind and clearInput calls
                                    // act on the popup field, not the hidden form.
                                    if (!firstInputDone) {
                                        firstPwd = pwd;
                                        firstInputDone = true;
                                        tradeEdit = (PwdEditText) AppUtils.getPopupWindow().getContentView().findViewById(R.id.trade_edit);
                                        tipsView = (TextView) AppUtils.getPopupWindow().getContentView().findViewById(R.id.tv_tips);
                                        tipsView.setText("请再次确认交易密码。");
                                        // The popup field is emptied 300 ms later through
                                        // MainThreadPoster, outside the current input-finish
                                        // callback.
                                        MainThreadPoster.getInstance().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tradeEdit.setText(null);    //清空输入框
                                            }
                                        }, 300);
                                    } else {
                                        // The second entry goes to the shared matching logic in
                                        // PwdConfirmListener.
                                        super.onInputFinish(pwd);
                                    }
                                }
                            });
                    // Dismissing the popup by any route finishes the activity, success included.
                    AppUtils.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            TradePwdSetAct.this.finish();
                        }
                    });
                }
            });
        }
    }

    private int getUiMode() {
        final Intent intent = getIntent();
        return intent.getIntExtra("uiMode", 0);
    }

    /**
     * resId is ignored: uiMode 1 always gets the fullscreen theme and every other value the normal
     * AppTheme.
     */
    @Override
    public void setTheme(int resId) {
        Intent intent = getIntent();
        if (intent.getIntExtra("uiMode", 0) == 1) {
            super.setTheme(R.style.AppTheme_Fullscreen);
        } else {
            super.setTheme(R.style.AppTheme);
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_trade_pwd_set;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, R.id.iconfont_titlebar).withBackIcon().withHeadMsg().setMiddleTitleText("设置交易密码");
    }

    protected TradePwdContract.TradePwdPresenter newPresenter() {
        return new TradePwdPresenter(this, ApiProvider2.getApiService2());
    }

    @Override
    protected void initData() {
        // btnSure is handed to the watcher together with tradeEdit and a length of 6.
        inputWatcher = new InputNotNullWatcher(btnSure);
        inputWatcher.watchEdit(tradeEdit, 6);
        existingPwd = getIntent().getStringExtra(EXTRA_PWD);
        hasExistingPwd = !TextUtils.isEmpty(existingPwd);
        // Only the inline mode listens for input completion on the form's field; the popup has its
        // own listener. In inline mode that listener ignores entries until firstInputDone is set,
        // so the first entry must be confirmed with btnSure.
        if (getIntent().getIntExtra("uiMode", 0) == 0) {
            tradeEdit.setOnInputFinishListener(new PwdConfirmListener());
        }
        tradeEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        tradeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
        titleBuilder.unregisterMessageReceiver();
    }

    /**
     * Redraws for the current step: before the first entry it shows the first-set label and
     * btnSure; after it, the confirm label with the button hidden, since the second entry is
     * submitted on input finish. The field is emptied in both cases.
     */
    @Override
    protected void dataBind() {
        tvTag.setText(firstInputDone ?
                getString(R.string.trade_pwd_twice) : getString(R.string.trade_first_set));
        btnSure.setVisibility(firstInputDone ? View.GONE : View.VISIBLE);
        tradeEdit.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SecureKeyboardHelper(this, tradeEdit).showKeyboard(tradeEdit);
    }

    @OnClick({R.id.btn_sure})
    public void onClick() {
        // Only the first step is handled here; after it the button is hidden by dataBind.
        if (!firstInputDone) {
            firstPwd = tradeEdit.getText().toString();
            firstInputDone = true;
            dataBind();
        }
    }

    @Override
    public void clearInput() {
        btnSure.setEnabled(false);
        tradeEdit.setEnabled(true);
        tradeEdit.setText(null);
    }

    @Override
    public void onSuccess(String data) {
        setResult(Activity.RESULT_OK);
        ActivityInjector.showToast("交易密码设置成功", 0);
        EventBus.getDefault().post(new SetPwdEvent("设置成功"));
        AppUtils.dismissAll();
        finish();
        // The popup flow closes with the keyboard_hide exit animation instead of the default one.
        if (getUiMode() == 1) {
            overridePendingTransition(0, R.anim.keyboard_hide);
        }
    }

    @Override
    public void onRetryLimitReached() {

    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (getUiMode() == 1) {
            overridePendingTransition(0, R.anim.keyboard_hide);
        }
    }

    /**
     * Compares the second entry with firstPwd. Example: first 123456, second 123456 calls
     * setPwd("123456"), or changePwd(existingPwd, "123456") in change mode; second 654321 shows a
     * toast and returns to the first step, also resetting the popup tip if one exists.
     */
    private class PwdConfirmListener implements PwdEditText.OnInputFinishListener {
        @Override
        public void onInputFinish(String pwd) {
            if (firstInputDone) {
                if (pwd.equals(firstPwd)) {
                    if (hasExistingPwd) {
                        presenter.changePwd(existingPwd, firstPwd);
                    } else {
                        //设置交易密码
                        presenter.setPwd(firstPwd);
                    }
                } else {
                    ToastUtils2.showToast("两次密码输入不一致 请重新设置!");
                    firstInputDone = false;
                    dataBind();
                    if (tipsView != null) {
                        tipsView.setText("为了您的账户安全，请设置交易密码");
                    }
                }
            }
        }
    }

    /**
     * Posted on the default EventBus by onSuccess with the message "设置成功".
     */
    public static class SetPwdEvent {
        public String message;

        public SetPwdEvent(String message) {
            this.message = message;
        }
    }
}
