/*
 * Binds NotLimitFragment's button from the inflated layout and sends its clicks to clickBtn
 * through a debouncing listener. The view is required, so a layout without that id fails at bind
 * time. unbind removes the listener and clears the field, and it throws if repeated.
 */
package com.altevia.gfb.main.wallet.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class NotLimitFragment_ViewBinding<T extends NotLimitFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener from the exact view it was set on.
   */
  private View clickView;

  @UiThread
  public NotLimitFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'clickBtn'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
