/*
 * Binds the eight row views of an address list item into a ShopSiteHolder's fields and clears them
 * again. The constructor looks up each view by id in the inflated row and stores it on the holder.
 * unbind later nulls those same fields and drops the holder reference, so binding must come first
 * and unbind may run only once.
 */
package com.solvano.shopping.address.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class AddressEditFrag$ShopSiteHolder_ViewBinding<T extends AddressEditFrag.ShopSiteHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddressEditFrag$ShopSiteHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the row or
    // the view has another type, so the row layout must contain all eight ids.
    target.mLayoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'mLayoutAddress'", RelativeLayout.class);
    target.mNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tv_name_and_phone, "field 'mNameAndPhone'", TextView.class);
    target.mAddressDetails = Utils.findRequiredViewAsType(source, R.id.tv_address_details, "field 'mAddressDetails'", TextView.class);
    target.mBottomTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mBottomTab'", RelativeLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mDefaulteAddress = Utils.findRequiredViewAsType(source, R.id.tv_defaulte_address, "field 'mDefaulteAddress'", TextView.class);
    target.mEditAddress = Utils.findRequiredViewAsType(source, R.id.tv_edit_address, "field 'mEditAddress'", TextView.class);
    target.mDeleteAddress = Utils.findRequiredViewAsType(source, R.id.tv_delete_address, "field 'mDeleteAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutAddress = null;
    target.mNameAndPhone = null;
    target.mAddressDetails = null;
    target.mBottomTab = null;
    target.mLine = null;
    target.mDefaulteAddress = null;
    target.mEditAddress = null;
    target.mDeleteAddress = null;

    this.target = null;
  }
}
