/*
 * Binds the views of one order card into an OrderAdapter.ViewHolder and routes its four buttons to
 * the holder's onClickChild, then undoes all of it in unbind. The constructor looks up each view
 * in source by id and throws if a view is missing or has the wrong type. It also keeps the four
 * button views in this object's own fields so that unbind can later detach their listeners. unbind
 * may run only once: it nulls the holder's fields, clears the listeners and drops target, and a
 * second call throws.
 */
package com.solvano.shopping.orders.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class OrderAdapter$ViewHolder_ViewBinding<T extends OrderAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Holds the btn_see_progress view, kept only so unbind can remove its click listener.
   */
  private View view2131492939;

  /**
   * Holds the btn_middle view, kept for the same reason.
   */
  private View view2131492926;

  /**
   * Holds the btn_right view, kept for the same reason.
   */
  private View view2131492936;

  /**
   * Holds the btn_left view, kept for the same reason.
   */
  private View view2131492924;

  @UiThread
  public OrderAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if tv_order_number is absent from source or is not a TextView;
    // the description string only shows up in that error message.
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'orderNumber'", TextView.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'orderState'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.shopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'shopNum'", TextView.class);
    // Each button view is fetched untyped first so that the same reference can be cast into the
    // holder field, stored here for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_see_progress, "field 'btnSeeProgress' and method 'onClickChild'");
    target.btnSeeProgress = Utils.castView(view, R.id.btn_see_progress, "field 'btnSeeProgress'", Button.class);
    view2131492939 = view;
    // All four buttons call the same onClickChild with the tapped view, so the holder tells them
    // apart by that view; the debouncing listener filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChild(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClickChild'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    view2131492936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChild(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_middle, "field 'btnMiddle' and method 'onClickChild'");
    target.btnMiddle = Utils.castView(view, R.id.btn_middle, "field 'btnMiddle'", Button.class);
    view2131492926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChild(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClickChild'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    view2131492924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChild(p0);
      }
    });
    target.countDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDown'", TextView.class);
    target.countDownPrefix = Utils.findRequiredViewAsType(source, R.id.tv_count_down_prefix, "field 'countDownPrefix'", TextView.class);
    target.refundSuccess = Utils.findRequiredViewAsType(source, R.id.tv_refund_success, "field 'refundSuccess'", TextView.class);
    target.mBottomMenus = Utils.findRequiredViewAsType(source, R.id.layout_bottom_menus, "field 'mBottomMenus'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind instead of working through fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderNumber = null;
    target.orderState = null;
    target.recyclerview = null;
    target.price = null;
    target.shopNum = null;
    target.btnSeeProgress = null;
    target.btnRight = null;
    target.btnMiddle = null;
    target.btnLeft = null;
    target.countDown = null;
    target.countDownPrefix = null;
    target.refundSuccess = null;
    target.mBottomMenus = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture target.
    view2131492939.setOnClickListener(null);
    view2131492939 = null;
    view2131492936.setOnClickListener(null);
    view2131492936 = null;
    view2131492926.setOnClickListener(null);
    view2131492926 = null;
    view2131492924.setOnClickListener(null);
    view2131492924 = null;

    // Clearing target last marks this binding as spent for the null check above.
    this.target = null;
  }
}
