/*
 * Binds VerifyPwdActivity's old-password field and confirm button by id, and sends clicks on both
 * the button and the forgot-password text to the activity's single onClick, which tells them apart
 * by view id. Both clickable views are held in fields so unbind can remove their listeners before
 * it nulls the activity's fields.
 */
package com.solvano.account.loginpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.PasswordView;

public class VerifyPwdActivity_ViewBinding<T extends VerifyPwdActivity> implements Unbinder {
    protected T target;

    private View sureView;
    private View forgetPwdView;

    @UiThread
    public VerifyPwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", PasswordView.class);
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
        sureView = view;
        // Clicks are debounced, so a quick double tap triggers one password check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The forgot-password view has no field on the activity, so it is looked up as a plain
        // view and only given a listener.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etOldPwd = null;
        target.btnSure = null;

        sureView.setOnClickListener(null);
        sureView = null;

        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;

        this.target = null;
    }
}
