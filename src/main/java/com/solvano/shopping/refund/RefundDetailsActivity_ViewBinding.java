/*
 * Looks up the three views RefundDetailsActivity binds (scrollview, recyclerview and tv_desc) and
 * stores them in its fields, failing through ButterKnife's required-view checks if any is missing.
 * No click listeners are wired. unbind clears those fields and target, and a second unbind throws
 * IllegalStateException.
 */
package com.solvano.shopping.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class RefundDetailsActivity_ViewBinding<T extends RefundDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RefundDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.recyclerview = null;
    target.desc = null;

    this.target = null;
  }
}
