/*
 * Connects the activity's exit layout to its onClick method through a DebouncingOnClickListener,
 * and keeps that view so unbind can remove the listener. unbind clears the listener and the
 * references, and a second call throws IllegalStateException.
 */
package com.altevia.gfb.main.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class UserExitActivity_ViewBinding<T extends UserExitActivity> implements Unbinder {
  protected T target;

  private View exitView;

  @UiThread
  public UserExitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if layout_exit is not in the inflated layout.
    View view = Utils.findRequiredView(source, R.id.layout_exit, "method 'onClick'");
    exitView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
