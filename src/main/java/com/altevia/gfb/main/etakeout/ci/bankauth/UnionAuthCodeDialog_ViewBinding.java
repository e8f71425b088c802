/*
 * Binds the auth-code and verify-code fields and the negative button of UnionAuthCodeDialog. The
 * button's debounced click listener passes the clicked view to clickNegative. unbind clears the
 * three fields, detaches that listener and may run only once.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class UnionAuthCodeDialog_ViewBinding<T extends UnionAuthCodeDialog> implements Unbinder {
  protected T target;

  private View negativeView;

  @UiThread
  public UnionAuthCodeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGfbAuthCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_auth_code, "field 'mGfbAuthCode'", GFBEditText.class);
    target.mGfbVerifyCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_verify_code, "field 'mGfbVerifyCode'", GFBEditText.class);
    // The description names both the field and the method, so a missing tv_dialog_negative reports
    // both dependents.
    view = Utils.findRequiredView(source, R.id.tv_dialog_negative, "field 'mTvNegative' and method 'clickNegative'");
    target.mTvNegative = Utils.castView(view, R.id.tv_dialog_negative, "field 'mTvNegative'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed on because clickNegative attaches the entered values to it as a tag
        // before calling the listener.
        target.clickNegative(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGfbAuthCode = null;
    target.mGfbVerifyCode = null;
    target.mTvNegative = null;

    // Removing the listener drops the button's reference, through that listener, to the dialog.
    negativeView.setOnClickListener(null);
    negativeView = null;

    this.target = null;
  }
}
