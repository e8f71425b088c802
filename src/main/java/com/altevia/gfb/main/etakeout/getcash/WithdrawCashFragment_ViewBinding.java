/*
 * Wires a WithdrawCashFragment to its layout. Each required view is looked up by id and cast into
 * the fragment's field, and listeners forward clicks, the amount field's focus changes and the
 * contract checkbox's state to fragment methods. Views that carry a listener are also kept in
 * private fields so that unbind can detach those listeners later. unbind works only once;
 * afterwards the fragment's view fields are null, and a second call throws.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.InterceptTouchLinearlayout;
import com.solvano.lib.view.SubTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class WithdrawCashFragment_ViewBinding<T extends WithdrawCashFragment> implements Unbinder {
  protected T target;

  /**
   * These fields hold the views that received listeners; unbind needs them because the fragment
   * fields alone do not cover iv_tip, which has no field.
   */
  private View viewSubtract;

  private View viewAmount;

  private View viewAdd;

  private View viewLifeLoan;

  private View viewSignContract;

  private View viewSubmit;

  private View viewTip;

  @UiThread
  public WithdrawCashFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_subtract, "field 'mTvSubtract' and method 'subtract'");
    target.mTvSubtract = Utils.castView(view, R.id.tv_subtract, "field 'mTvSubtract'", TextView.class);
    viewSubtract = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one has
    // finished, so a fast double tap calls subtract once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subtract(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_amount, "field 'mEtAmount' and method 'onAmountEditFocusChange'");
    target.mEtAmount = Utils.castView(view, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    viewAmount = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      @Instrumented
      public void onFocusChange(View v, boolean hasFocus) {
        // Reports the focus change to VdsAgent first, then passes it to the fragment; the checkbox
        // listener below follows the same order.
        VdsAgent.onFocusChange(this, v, hasFocus);
        target.onAmountEditFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'addAmount'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAmount(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_life_loan, "field 'mTvLifeLoan' and method 'selectGracePeriod'");
    target.mTvLifeLoan = Utils.castView(view, R.id.tv_life_loan, "field 'mTvLifeLoan'", SubTextView.class);
    viewLifeLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGracePeriod(v);
      }
    });
    // Views without handlers are found and cast in one step, and no extra reference is kept since
    // nothing on them needs detaching.
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", SubTextView.class);
    target.mTvTermAndAmount = Utils.findRequiredViewAsType(source, R.id.tv_term_and_amount, "field 'mTvTermAndAmount'", SubTextView.class);
    target.mRepaymentDay = Utils.findRequiredViewAsType(source, R.id.tv_repayment_day, "field 'mRepaymentDay'", SubTextView.class);
    target.mTvShouldAlso = Utils.findRequiredViewAsType(source, R.id.tv_should_also, "field 'mTvShouldAlso'", SubTextView.class);
    target.mRlShowRepaymentInfo = Utils.findRequiredViewAsType(source, R.id.rl_show_repayment_info, "field 'mRlShowRepaymentInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_contract, "field 'mSignContract' and method 'checkedContract'");
    target.mSignContract = Utils.castView(view, R.id.sign_contract, "field 'mSignContract'", CheckBox.class);
    viewSignContract = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        target.checkedContract(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other click handlers, submit takes no view argument.
        target.submit();
      }
    });
    target.interceptTouchLinearlayout = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'interceptTouchLinearlayout'", InterceptTouchLinearlayout.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTip'", TextView.class);
    // iv_tip has no fragment field; only its click handler is bound, so viewTip is the sole
    // reference to it here.
    view = Utils.findRequiredView(source, R.id.iv_tip, "method 'showTip'");
    viewTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call fails fast instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSubtract = null;
    target.mEtAmount = null;
    target.mTvAdd = null;
    target.mTvLifeLoan = null;
    target.mTvFee = null;
    target.mTvTermAndAmount = null;
    target.mRepaymentDay = null;
    target.mTvShouldAlso = null;
    target.mRlShowRepaymentInfo = null;
    target.mSignContract = null;
    target.mBtnSubmit = null;
    target.interceptTouchLinearlayout = null;
    target.mTip = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // fragment reachable after unbinding.
    viewSubtract.setOnClickListener(null);
    viewSubtract = null;
    viewAmount.setOnFocusChangeListener(null);
    viewAmount = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewLifeLoan.setOnClickListener(null);
    viewLifeLoan = null;
    ((CompoundButton) viewSignContract).setOnCheckedChangeListener(null);
    viewSignContract = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewTip.setOnClickListener(null);
    viewTip = null;

    // Cleared last so that a later call hits the null check at the top.
    this.target = null;
  }
}
