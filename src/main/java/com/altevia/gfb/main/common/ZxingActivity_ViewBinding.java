/*
 * Connects a ZxingActivity to its tab bar and both tab icons, sending debounced clicks on either
 * icon to onClick with the clicked view; unbind detaches both listeners and fails if the bindings
 * were already cleared.
 */
package com.altevia.gfb.main.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ZxingActivity_ViewBinding<T extends ZxingActivity> implements Unbinder {
  protected T target;

  /**
   * Both icon views are kept only so unbind can remove their listeners.
   */
  private View scanningButton;

  private View exclusiveButton;

  @UiThread
  public ZxingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    view = Utils.findRequiredView(source, R.id.iv_scanning, "method 'onClick'");
    scanningButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick can tell the tabs apart by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exclusive_zxing, "method 'onClick'");
    exclusiveButton = view;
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

    target.tablayout = null;

    scanningButton.setOnClickListener(null);
    scanningButton = null;
    exclusiveButton.setOnClickListener(null);
    exclusiveButton = null;

    this.target = null;
  }
}
