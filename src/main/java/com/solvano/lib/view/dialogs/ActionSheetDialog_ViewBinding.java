/*
 * Connects an ActionSheetDialog to its inflated view. The constructor looks up the item container
 * and the cancel button, and unbind releases them. The constructor must run before itemParent is
 * used, and unbind may run only once, because a second call finds target null and throws.
 */
package com.solvano.lib.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class ActionSheetDialog_ViewBinding<T extends ActionSheetDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public ActionSheetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming itemParent if the view is missing or is not a LinearLayout.
    target.itemParent = Utils.findRequiredViewAsType(source, R.id.ll_item_parent, "field 'itemParent'", LinearLayout.class);
    View btn_cancel;
    btn_cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    cancelView = btn_cancel;
    // The debouncing listener drops rapid repeat clicks and forwards one click to cancelDialog.
    btn_cancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelDialog(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemParent = null;

    // Removing the listener drops the button's reference to the inner class, which holds target.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
