/*
 * Binds five views of GestureVerifyAcitivity from the given source view and routes clicks on the
 * forget link to the activity's onClick through a debouncing listener. unbind sets those fields to
 * null, removes the click listener and drops the target, so it can run only once.
 */
package com.solvano.account.gesturepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.gestureView.LockPatternView;

public class GestureVerifyAcitivity_ViewBinding<T extends GestureVerifyAcitivity> implements Unbinder {
  protected T target;

  private View forgetView;

  @UiThread
  public GestureVerifyAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The forget view is looked up once and serves both the field and the click handler, which is
    // why the error text names both.
    view = Utils.findRequiredView(source, R.id.gesture_forget, "field 'mTvForgetPassword' and method 'onClick'");
    target.mTvForgetPassword = Utils.castView(view, R.id.gesture_forget, "field 'mTvForgetPassword'", TextView.class);
    // The view is kept here so unbind can still detach its listener after the target's field has
    // been cleared.
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.textReset = Utils.findRequiredViewAsType(source, R.id.text_reset, "field 'textReset'", TextView.class);
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_lock_pattern, "field 'mLockPatternView'", LockPatternView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvForgetPassword = null;
    target.userPhone = null;
    target.textReset = null;
    target.textTip = null;
    target.mLockPatternView = null;

    // Removing the listener stops later clicks from calling into an activity that is no longer
    // bound.
    forgetView.setOnClickListener(null);
    forgetView = null;

    this.target = null;
  }
}
