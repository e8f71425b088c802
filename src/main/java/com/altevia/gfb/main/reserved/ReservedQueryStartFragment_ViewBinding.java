/*
 * Attaches a debounced click on btn_sure that calls startQuery on the fragment, and removes it on
 * unbind.
 */
package com.altevia.gfb.main.reserved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ReservedQueryStartFragment_ViewBinding<T extends ReservedQueryStartFragment> implements Unbinder {
  protected T target;

  private View viewSure;

  @UiThread
  public ReservedQueryStartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted method name is what the lookup reports if btn_sure is missing from the layout.
    viewSure = Utils.findRequiredView(source, R.id.btn_sure, "method 'startQuery'");
    viewSure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQuery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewSure.setOnClickListener(null);
    viewSure = null;

    this.target = null;
  }
}
