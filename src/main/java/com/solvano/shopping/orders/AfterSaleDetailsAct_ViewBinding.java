/*
 * Fills AfterSaleDetailsAct's five bound view fields by id and clears them on unbind. unbind may
 * run only once after the constructor.
 */
package com.solvano.shopping.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class AfterSaleDetailsAct_ViewBinding<T extends AfterSaleDetailsAct> implements Unbinder {
  protected T target;

  @UiThread
  public AfterSaleDetailsAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the quoted field name appears
    // in the message.
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNum'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'lv'", RecyclerView.class);
    target.tvNumPrice = Utils.findRequiredViewAsType(source, R.id.tv_num_price, "field 'tvNumPrice'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderNum = null;
    target.lv = null;
    target.tvNumPrice = null;
    target.tvOrderTime = null;
    target.mLayoutContainer = null;

    // Clearing target is what makes a repeated unbind fail.
    this.target = null;
  }
}
