/*
 * Binds the order-placement activity's views. The constructor finds each required view by id in
 * source and assigns it to the activity's fields. It also attaches debouncing click listeners that
 * send payment clicks to onPaymentClilck and shipping-address clicks to onChangeAddressClick.
 * unbind clears those fields, removes both listeners and clears the target, so a second unbind
 * throws.
 */
package com.solvano.shopping.goods.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class PlaceAnOrdersActivity_ViewBinding<T extends PlaceAnOrdersActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View viewPayment;

  private View viewShippingAddress;

  @UiThread
  public PlaceAnOrdersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from source or the view is not of the
    // given type. The string argument names the field for that error message.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.rcv_goods, "field 'mRecyclerview'", RecyclerView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRlBottomMenu = Utils.findRequiredViewAsType(source, R.id.rl_bottom_menu, "field 'mRlBottomMenu'", RelativeLayout.class);
    // Binds the activity's content root.
    target.mContentView = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mContentView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_payment, "field 'mBtnPayment' and method 'onPaymentClilck'");
    target.mBtnPayment = Utils.castView(view, R.id.btn_payment, "field 'mBtnPayment'", Button.class);
    viewPayment = view;
    // A debouncing listener ignores repeated rapid clicks, so one tap triggers one payment action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPaymentClilck();
      }
    });
    view = Utils.findRequiredView(source, R.id.sav_shipping_address, "field 'mShippingAddressView' and method 'onChangeAddressClick'");
    target.mShippingAddressView = Utils.castView(view, R.id.sav_shipping_address, "field 'mShippingAddressView'", ShippingAddressView.class);
    viewShippingAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAddressClick();
      }
    });
    target.mTvLimitedTimePurchaseTips = Utils.findRequiredViewAsType(source, R.id.tv_limited_time_purchase_tips, "field 'mTvLimitedTimePurchaseTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so binding twice and unbinding twice is an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mTvPrice = null;
    target.mRlBottomMenu = null;
    target.mContentView = null;
    target.mBtnPayment = null;
    target.mShippingAddressView = null;
    target.mTvLimitedTimePurchaseTips = null;

    viewPayment.setOnClickListener(null);
    viewPayment = null;
    viewShippingAddress.setOnClickListener(null);
    viewShippingAddress = null;

    this.target = null;
  }
}
