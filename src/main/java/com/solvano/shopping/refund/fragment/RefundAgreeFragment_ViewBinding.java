/*
 * Connects RefundAgreeFragment's two step views and three text views to the layout, and releases
 * them again. The constructor resolves each id from the source view as its declared type and
 * writes it into the fragment's field. unbind nulls the same five fields and the target, and
 * throws if it is called again.
 */
package com.solvano.shopping.refund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;
import com.solvano.shopping.refund.step.StepBranchView;
import com.solvano.shopping.refund.step.StepView;

public class RefundAgreeFragment_ViewBinding<T extends RefundAgreeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RefundAgreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups fail at bind time when an id is missing or the view has another type,
    // instead of leaving a null field.
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepview, "field 'stepView'", StepView.class);
    target.branchView = Utils.findRequiredViewAsType(source, R.id.step_branch_view, "field 'branchView'", StepBranchView.class);
    target.refundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'refundTime'", TextView.class);
    target.refundCountAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_count_amount, "field 'refundCountAmount'", TextView.class);
    target.refundAmountDetails = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_details, "field 'refundAmountDetails'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Clearing target last makes any second unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stepView = null;
    target.branchView = null;
    target.refundTime = null;
    target.refundCountAmount = null;
    target.refundAmountDetails = null;

    this.target = null;
  }
}
