/*
 * Checks the user's current trade password before a change. btn_sure sends the entry to
 * presenter.verifyPwd and locks the form. The presenter answers through clearInput, which unlocks
 * and empties it; onSuccess, which opens TradePwdSetAct in change mode with the verified password;
 * or onRetryLimitReached, which offers identity verification. The forget link goes straight to
 * VrifyIdentityAct, passing on the "info" extra this screen was started with.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.text.InputType;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.keyboard.SecureKeyboardHelper;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.PwdEditText;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;

/**
 *  验证交易密码
 */

public class VerifyTradePwdAct extends AbsActivity<TradePwdContract.TradePwdPresenter> implements TradePwdContract.TradePwdView {

    @BindView(R.id.trade_edit)
    PwdEditText tradeEdit;
    @BindView(R.id.btn_sure)
    Button btnSure;
    private InputNotNullWatcher inputWatcher;
    private TitleBuilder titleBuilder;

    @Override
    protected TradePwdContract.TradePwdPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int layout() {
        return R.layout.activity_verify_trade_pwd;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this, R.id.iconfont_titlebar).withBackIcon().withHeadMsg().setMiddleTitleText("修改交易密码");
    }

    protected TradePwdContract.TradePwdPresenter newPresenter() {
        return new TradePwdPresenter(this, ApiProvider2.getApiService2());
    }

    @Override
    protected void initData() {
        // hasFocus is not checked, so the secure keyboard is requested both on gaining and on
        // losing focus; the event is first reported to VdsAgent.
        tradeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                new SecureKeyboardHelper(VerifyTradePwdAct.this, tradeEdit).showKeyboard(tradeEdit);
            }
        });
        tradeEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputWatcher = new InputNotNullWatcher(btnSure);
        inputWatcher.watchEdit(tradeEdit, 6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
        titleBuilder.unregisterMessageReceiver();
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        new SecureKeyboardHelper(this, tradeEdit).showKeyboard(tradeEdit);
    }

    @OnClick({R.id.tv_forget_pwd, R.id.btn_sure})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_sure:     //验证密码，验证通过即可调用修改密码
                presenter.verifyPwd(tradeEdit.getText().toString());
                // Input is locked as soon as the password is sent, so it cannot be submitted
                // twice. clearInput opens it again once the answer is in.
                btnSure.setEnabled(false);
                tradeEdit.setEnabled(false);
                break;
            case R.id.tv_forget_pwd://前往验证身份
                //前往验证身份页面，传一个RespMineInfo对象即可；
                BaseActivity.launch(VerifyTradePwdAct.this, "info",
                        getIntent().getSerializableExtra("info"), VrifyIdentityAct.class);
                // This screen closes after the hand-off, unlike the popup route in
                // onRetryLimitReached, which leaves it open.
                finish();
                break;
        }
    }

    @Override
    public void clearInput() {
        // Unlocks the field but keeps btnSure disabled and empties the entry, so a retry starts
        // from scratch.
        btnSure.setEnabled(false);
        tradeEdit.setEnabled(true);
        tradeEdit.setText(null);
    }

    @Override
    public void onSuccess(String data) {
        // data becomes EXTRA_PWD, so a non-empty value puts TradePwdSetAct in change mode; uiMode
        // 0 picks its inline form and the money value 0 is not read there.
        startActivity(TradePwdSetAct.buildIntent(this, data, 0, 0));
        finish();
    }

    @Override
    public void onRetryLimitReached() {
        // Two-button popup anchored on btnSure: the first button opens identity verification with
        // the same "info" extra without closing this screen; the second disables the field so no
        // further attempt can be typed.
        AppUtils.showTwoButtonPopup(this, btnSure, "交易密码输入错误次数过多，请重置交易密码",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        //前往验证身份页面，传一个RespMineInfo对象即可；
                        BaseActivity.launch(VerifyTradePwdAct.this, "info",
                                getIntent().getSerializableExtra("info"), VrifyIdentityAct.class);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        tradeEdit.setEnabled(false);   //设置无法输入-必须重置密码
                    }
                });
    }
}
