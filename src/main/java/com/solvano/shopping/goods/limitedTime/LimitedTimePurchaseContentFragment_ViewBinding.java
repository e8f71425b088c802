/*
 * Binds the fragment's mRvContent to the rv_list RecyclerView found in the given source view, and
 * findRequiredViewAsType fails if that view is absent. unbind clears the field again.
 */
package com.solvano.shopping.goods.limitedTime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class LimitedTimePurchaseContentFragment_ViewBinding<T extends LimitedTimePurchaseContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LimitedTimePurchaseContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is dropped at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvContent = null;

    this.target = null;
  }
}
