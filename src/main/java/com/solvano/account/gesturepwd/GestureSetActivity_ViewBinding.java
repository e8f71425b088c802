/*
 * Binds the phone label and the lock pattern view of GestureSetActivity from the given source
 * view. unbind sets both fields to null so the activity no longer holds them.
 */
package com.solvano.account.gesturepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.gestureView.LockPatternView;

public class GestureSetActivity_ViewBinding<T extends GestureSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GestureSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_lock_pattern, "field 'mLockPatternView'", LockPatternView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.mLockPatternView = null;

    this.target = null;
  }
}
