/*
 * Looks up PhoneAuthFragment's annotated view fields in the given layout root and attaches click
 * listeners that forward to its handler methods; unbind reverses both. The constructor is marked
 * @UiThread, and each required lookup throws if the layout lacks the id. Clicks pass through
 * DebouncingOnClickListener, which collapses rapid repeated taps into one. The three clickable
 * views are kept so that unbind can clear their listeners.
 */
package com.altevia.gfb.main.etakeout.phoneauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class PhoneAuthFragment_ViewBinding<T extends PhoneAuthFragment> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View submitView;
  private View clearView;
  private View forgetPwdView;

  @UiThread
  public PhoneAuthFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.mGfbEtPhone = Utils.findRequiredViewAsType(source, R.id.gfb_et_phone, "field 'mGfbEtPhone'", EditText.class);
    target.mGfbEtPwd = Utils.findRequiredViewAsType(source, R.id.gfb_et_pwd, "field 'mGfbEtPwd'", EditText.class);
    // A single lookup serves both the field and the click handler; the description string appears
    // in the exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'onSubmitClick'");
    target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    target.mPasswordEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'mPasswordEye'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClear' and method 'clearText'");
    target.mClear = Utils.castView(view, R.id.iv_clear, "field 'mClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // The forgot-password view has a handler but no field, so it is only looked up, not cast.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onForgetPwdClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPwdClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGfbEtPhone = null;
    target.mGfbEtPwd = null;
    target.mTvSubmit = null;
    target.mPasswordEye = null;
    target.mClear = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // forwarding closures.
    submitView.setOnClickListener(null);
    submitView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;

    this.target = null;
  }
}
