/*
 * Shows a password dialog pinned to the bottom of the screen. It works in one of two modes: in
 * mode 1 it asks for a new password twice, and in any other mode it takes a single entry for
 * verification. The accepted password goes to PasswordInputListener. configure can be called
 * before or after onCreate: it stores the mode and amount and clears firstPassword, but it only
 * touches the views once onCreate has looked them up, and onCreate then reapplies the stored
 * values. The forget link is shown only in verify mode and forwards clicks to
 * ForgetPasswordListener.
 */
package com.solvano.weex.commons;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.lib.keyboard.SecureKeyboardHelper;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.PwdEditText;
import com.solvano.weex.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * This class is used for ensure user's password
 */
public class PasswordDialog extends AppCompatDialog {

    private ImageView closeIcon;
    private TextView titleView;
    private TextView moneyView;
    private PwdEditText passwordInput;
    private TextView tipView;
    private TextView forgetView;
    private String amount;
    /**
     * Defaults to set-new-password mode until configure passes another value.
     */
    private int mode = 1;
    private PasswordInputListener passwordListener;
    private ForgetPasswordListener forgetListener;
    private Context context;


    /**
     * First entry in set mode, kept until the confirming entry arrives; empty or null means the
     * next finished entry is treated as the first one.
     */
    private String firstPassword;

    public PasswordDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The layout params are changed on the object returned by getAttributes: dim behind set to
        // 0.48, anchored to the bottom, full width.
        attributes.dimAmount = 0.48f;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        moneyView = (TextView) findViewById(R.id.tv_money);
        passwordInput = (PwdEditText) findViewById(R.id.pet_password);
        passwordInput.setFilters(new InputFilter[]{new InputUtils.NoSpecialCharFilter()});
        // The helper is built only for its effect on passwordInput and the root layout; no
        // reference to it is kept.
        new SecureKeyboardHelper(context, passwordInput, (ViewGroup) findViewById(R.id.ll_root_password));
        tipView = (TextView) findViewById(R.id.tv_tip);
        forgetView = (TextView) findViewById(R.id.tv_forget_password);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        passwordInput.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // mode 1: a new password is set and has to be entered twice
                if (mode == 1) {
                    // Trace: enter 123456 and it is stored while the field is cleared; enter
                    // 123456 again and it matches, so the listener fires; enter 654321 instead and
                    // a toast shows, firstPassword is reset and the next entry counts as first
                    // again.
                    if (TextUtils.isEmpty(firstPassword)) {
                        firstPassword = password;
                        tipView.setText("*为了您的资金安全，请再次确认交易密码");
                        //clear others
                        passwordInput.setText("");
                    } else if (!TextUtils.equals(firstPassword, password)) {
                        ToastUtils2.showLongToast("两次密码输入不一致, 请重新设置");
                        tipView.setText("*为了您的资金安全，请设置交易密码");
                        // Reset to empty rather than null; TextUtils.isEmpty treats both the same.
                        firstPassword = "";
                        passwordInput.setText("");
                    } else {
                        // After a successful match the field is not cleared and firstPassword
                        // keeps its value; callers can use clearPassword or configure to start
                        // over.
                        if (passwordListener != null) {
                            passwordListener.onPasswordInput(password);
                        }
                    }
                } else {
                    // In verify mode every finished entry is passed on unchecked; checking the
                    // password is the caller's job.
                    if (passwordListener != null) {
                        passwordListener.onPasswordInput(password);
                    }
                }
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (forgetListener != null) {
                    forgetListener.onForgetPassword();
                }
            }
        });
        // Applies any mode and amount stored by an earlier configure call, now that the views
        // exist; this also clears firstPassword.
        configure(mode, amount);
    }

    /**
     * configure the mode of password dialog
     *
     * @param amount  the amount of this transaction
     * @param pwdMode 1 to set a new password, any other value to verify the password
     */
    public void configure(int pwdMode, String amount) {
        mode = pwdMode;
        this.amount = amount;
        // Any reconfigure restarts the two-step entry, so a half-finished first entry never
        // carries over into a new mode.
        firstPassword = "";
        // titleView is null before onCreate; the values stay stored and are shown when onCreate
        // calls configure.
        if (titleView != null) {
            refreshViews();
        }
    }

    public void setPasswordListener(PasswordInputListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public void setForgetListener(ForgetPasswordListener listener) {
        this.forgetListener = listener;
    }


    private void refreshViews() {
        // An empty amount leaves moneyView with its previous or layout text.
        if (!TextUtils.isEmpty(amount)) {
            moneyView.setText(amount);
        }
        if (mode == 1) {
            //set password
            titleView.setText("设置交易密码");
            tipView.setVisibility(View.VISIBLE);
            tipView.setText("*为了您的资金安全，请设置交易密码");
            forgetView.setVisibility(View.GONE);
        } else {
            //verify password
            titleView.setText("请输入交易密码");
            tipView.setVisibility(View.GONE);
            forgetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before onCreate, because passwordInput is still null then.
     */
    public void clearPassword() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }


    public interface PasswordInputListener {
        void onPasswordInput(String password);
    }

    public interface ForgetPasswordListener {
        void onForgetPassword();
    }
}
