/*
 * Binds ShippingAddressView's three text views by finding each required view by id in source and
 * assigning it to the target's fields. unbind nulls those fields and clears the target.
 */
package com.solvano.shopping.goods.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class ShippingAddressView_ViewBinding<T extends ShippingAddressView> implements Unbinder {
  protected T target;

  @UiThread
  public ShippingAddressView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvNameAndPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvEmptyAddressTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_address_tips, "field 'mTvEmptyAddressTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNameAndPhone = null;
    target.mTvAddress = null;
    target.mTvEmptyAddressTips = null;

    this.target = null;
  }
}
