/*
 * ButterKnife binding for AbsActivity. The constructor finds the optional retry button in the
 * source view, or null if absent, and stores it on the target. unbind clears the button and the
 * target and throws if bindings were already cleared.
 */
package com.solvano.lib.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class AbsActivity_ViewBinding<T extends AbsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AbsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnRetry = Utils.findOptionalViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnRetry = null;

    this.target = null;
  }
}
