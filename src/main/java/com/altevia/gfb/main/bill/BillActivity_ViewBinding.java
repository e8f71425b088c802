/*
 * Binds BillActivity's progress layout and five amount text views from the inflated layout by id,
 * and sets them back to null on unbind. Each lookup throws if its id is missing or the view has
 * another type, so the bill layout must define all six. No click handlers are bound here, so
 * unbind only clears fields. Calling it twice throws, because target is cleared at the end.
 */
package com.altevia.gfb.main.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class BillActivity_ViewBinding<T extends BillActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BillActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.billProgress = Utils.findRequiredViewAsType(source, R.id.layout_bill, "field 'billProgress'", BillProgressLayout.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvTotalWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_TotalWithdrawAmount, "field 'tvTotalWithdrawAmount'", TextView.class);
    target.tvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_WithdrawAmount, "field 'tvWithdrawAmount'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_TotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalOverDueAmount = Utils.findRequiredViewAsType(source, R.id.tv_totalOverDueAmount, "field 'tvTotalOverDueAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.billProgress = null;
    target.tvLimit = null;
    target.tvTotalWithdrawAmount = null;
    target.tvWithdrawAmount = null;
    target.tvTotalAmount = null;
    target.tvTotalOverDueAmount = null;

    this.target = null;
  }
}
