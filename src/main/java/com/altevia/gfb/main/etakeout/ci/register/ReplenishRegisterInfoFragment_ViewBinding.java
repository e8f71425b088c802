/*
 * Binds ReplenishRegisterInfoFragment's annotated fields to views under source and routes submit
 * clicks to its next method; unbind reverses both. Each lookup is required, so a missing id or a
 * view of another type fails at bind time. The submit view is kept in viewSubmit so that its
 * listener can be removed when unbinding.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class ReplenishRegisterInfoFragment_ViewBinding<T extends ReplenishRegisterInfoFragment> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public ReplenishRegisterInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGfbUsername = Utils.findRequiredViewAsType(source, R.id.gfb_et_username, "field 'mGfbUsername'", GFBEditText.class);
    target.mGfbPassword = Utils.findRequiredViewAsType(source, R.id.gfb_et_password, "field 'mGfbPassword'", GFBEditText.class);
    target.mGfbConfirmPassword = Utils.findRequiredViewAsType(source, R.id.gfb_et_confirm_password, "field 'mGfbConfirmPassword'", GFBEditText.class);
    target.mGfbPhoneNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_phone, "field 'mGfbPhoneNum'", GFBEditText.class);
    target.mGfbSmsCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_sms_code, "field 'mGfbSmsCode'", GFBEditText.class);
    target.mVsSuccessLayout = Utils.findRequiredViewAsType(source, R.id.vs_success_layout, "field 'mVsSuccessLayout'", ViewStub.class);
    target.mLlInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_layout, "field 'mLlInputLayout'", LinearLayout.class);
    View view;
    // One lookup feeds both the mTvRegister field and the click handler, so btn_submit must exist
    // and be castable to TextView.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvRegister' and method 'next'");
    target.mTvRegister = Utils.castView(view, R.id.btn_submit, "field 'mTvRegister'", TextView.class);
    viewSubmit = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // previous one, which keeps next from running twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGfbUsername = null;
    target.mGfbPassword = null;
    target.mGfbConfirmPassword = null;
    target.mGfbPhoneNum = null;
    target.mGfbSmsCode = null;
    target.mVsSuccessLayout = null;
    target.mLlInputLayout = null;
    target.mTvRegister = null;

    // Clearing the listener drops its reference to target, so the view no longer holds the
    // fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
