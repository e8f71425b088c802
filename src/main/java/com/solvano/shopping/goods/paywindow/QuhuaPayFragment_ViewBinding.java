/*
 * Wires a QuhuaPayFragment to its inflated layout. The constructor looks up each required child
 * view by id, casts it to the declared type and stores it in the target's fields, and sends taps
 * on the confirm button to the target's confirmPay method. unbind reverses this: it clears the
 * same fields, detaches the click listener and drops the target. It must run once, after
 * construction, when the fragment's views go away.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.WithClickTextCheckBox;
import com.solvano.shopping.R;

public class QuhuaPayFragment_ViewBinding<T extends QuhuaPayFragment> implements Unbinder {
  protected T target;

  private View confirmPayView;

  @UiThread
  public QuhuaPayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the layout and these fields must stay in step.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.mTvTotalAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_title, "field 'mTvTotalAmountTitle'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'totalAmount'", TextView.class);
    target.qhAmount = Utils.findRequiredViewAsType(source, R.id.qhAmount, "field 'qhAmount'", PayOptionView.class);
    target.bankAmount = Utils.findRequiredViewAsType(source, R.id.bankAmount, "field 'bankAmount'", PayOptionView.class);
    target.backCard = Utils.findRequiredViewAsType(source, R.id.backCard, "field 'backCard'", PayOptionView.class);
    target.brokerage = Utils.findRequiredViewAsType(source, R.id.brokerage, "field 'brokerage'", PayOptionView.class);
    // The confirm button is fetched once as a plain View, so the same reference serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'confirmPay'");
    target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", Button.class);
    // Kept here because unbind nulls target.confirmPay but still needs the view to remove the
    // listener.
    confirmPayView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of taps leads to a single
    // confirmPay call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmPay();
      }
    });
    target.mCbContract = Utils.findRequiredViewAsType(source, R.id.tcb_contract, "field 'mCbContract'", WithClickTextCheckBox.class);

    target.mRgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'mRgPayWay'", RadioGroup.class);
    target.mCbxAliPay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'mCbxAliPay'", RadioButton.class);
    target.mCbxUnionPay = Utils.findRequiredViewAsType(source, R.id.rb_union_pay, "field 'mCbxUnionPay'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.mTvTotalAmountTitle = null;
    target.totalAmount = null;
    target.qhAmount = null;
    target.bankAmount = null;
    target.backCard = null;
    target.brokerage = null;
    target.confirmPay = null;
    target.mCbContract = null;
    target.mRgPayWay = null;
    target.mCbxAliPay = null;
    target.mCbxUnionPay = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer holds the fragment.
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;

    this.target = null;
  }
}
