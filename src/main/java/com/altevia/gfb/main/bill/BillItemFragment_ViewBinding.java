/*
 * Binds BillItemFragment's installment ListView from the inflated view by id and clears it on
 * unbind. The lookup throws if lv_bill_details is missing or is not a ListView, and calling unbind
 * twice throws because target is set to null at the end.
 */
package com.altevia.gfb.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class BillItemFragment_ViewBinding<T extends BillItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BillItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvBillDetails = Utils.findRequiredViewAsType(source, R.id.lv_bill_details, "field 'lvBillDetails'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBillDetails = null;

    this.target = null;
  }
}
