/*
 * Binds RefundApplyActivity's views to its fields with ButterKnife's required-view lookups, which
 * fail if an id is missing from source. The btn_confirm view is stored in btnConfirm and gets a
 * debouncing listener that calls commitRefundApply. layout_refund_reason is not stored in the
 * activity; it only gets a listener that calls selectRefundReason. Both clicked views are kept in
 * fields so unbind can detach their listeners.
 */
package com.solvano.shopping.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class RefundApplyActivity_ViewBinding<T extends RefundApplyActivity> implements Unbinder {
  protected T target;

  private View viewRefundReason;

  private View viewConfirm;

  @UiThread
  public RefundApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    target.etExplain = Utils.findRequiredViewAsType(source, R.id.et_explain, "field 'etExplain'", EditText.class);
    target.countDownText = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDownText'", TextView.class);
    // The description names both the field and the method, so a lookup failure points at both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'commitRefundApply'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one burst of taps on the button
    // submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitRefundApply();
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.layoutContainer = Utils.findRequiredView(source, R.id.layout_container, "field 'layoutContainer'");
    target.mRefundDetailed = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_detailed, "field 'mRefundDetailed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_refund_reason, "method 'selectRefundReason'");
    viewRefundReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRefundReason(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as spent, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.tvRefundReason = null;
    target.tvRefundAmount = null;
    target.etExplain = null;
    target.countDownText = null;
    target.btnConfirm = null;
    target.scrollview = null;
    target.layoutContainer = null;
    target.mRefundDetailed = null;

    // Removing the listeners drops their references to target before the binding lets go of it.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewRefundReason.setOnClickListener(null);
    viewRefundReason = null;

    this.target = null;
  }
}
