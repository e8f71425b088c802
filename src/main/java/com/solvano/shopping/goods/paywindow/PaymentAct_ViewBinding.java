/*
 * Assigns PaymentAct's WebView field from the source view and clears it in unbind.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class PaymentAct_ViewBinding<T extends PaymentAct> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentAct_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the web id is missing or its view is not a WebView.
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web = null;

    this.target = null;
  }
}
