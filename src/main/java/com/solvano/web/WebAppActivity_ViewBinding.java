/*
 * Binds WebAppActivity's views: the constructor finds ll_root and fl_content in the source view
 * and assigns them to the target's fields, throwing if either is missing or of the wrong type.
 * unbind clears those fields and the target reference, and a second call throws
 * IllegalStateException.
 */
package com.solvano.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebAppActivity_ViewBinding<T extends WebAppActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebAppActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mFlRoot'", LinearLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlRoot = null;
    target.mFlContent = null;

    this.target = null;
  }
}
