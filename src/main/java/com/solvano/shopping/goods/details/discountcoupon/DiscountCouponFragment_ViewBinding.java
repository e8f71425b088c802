/*
 * Binds the fragment's rv_list into mRvDiscountCouponList and fails if that view is missing or of
 * another type. unbind() nulls the field and the target.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class DiscountCouponFragment_ViewBinding<T extends DiscountCouponFragment> implements Unbinder {

  protected T target;

  @UiThread
  public DiscountCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvDiscountCouponList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field \'mRvDiscountCouponList\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvDiscountCouponList = null;

    this.target = null;
  }
}
