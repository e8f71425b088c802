/*
 * Wires LoginAgreementActivity's web_content frame and its agree and cancel buttons to the
 * activity, and undoes that wiring in unbind. The constructor looks up each view in source, keeps
 * the buttons so their listeners can be cleared later, and routes clicks to agree and cancel.
 */
package com.altevia.gfb.main.sdk.onekeylogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class LoginAgreementActivity_ViewBinding<T extends LoginAgreementActivity> implements Unbinder {

    protected T target;
    private View agreeButton;
    private View cancelButton;

    @UiThread
    public LoginAgreementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The findRequired calls throw when the id is missing, using the quoted description in the
        // message.
        target.mWebContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'mWebContent'",
                FrameLayout.class);
        View agree = Utils.findRequiredView(source, R.id.btn_agree, "method 'agree'");
        agreeButton = agree;
        // DebouncingOnClickListener drops a click that follows another too quickly, so one tap
        // runs agree once.
        agree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.agree();
            }
        });
        View cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
        cancelButton = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebContent = null;
        agreeButton.setOnClickListener(null);
        agreeButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;

        this.target = null;
    }
}
