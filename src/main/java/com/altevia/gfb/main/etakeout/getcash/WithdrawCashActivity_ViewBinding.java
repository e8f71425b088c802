/*
 * Connects WithdrawCashActivity's eight view fields to its layout and routes clicks on the
 * bank-card row to changeBank(); unbind() nulls each field and removes that click listener. Every
 * lookup is required, so a layout missing any of these ids fails at bind time rather than later
 * with a null field.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class WithdrawCashActivity_ViewBinding<T extends WithdrawCashActivity> implements Unbinder {
  protected T target;

  private View viewBankCard;

  @UiThread
  public WithdrawCashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBankLogo = Utils.findRequiredViewAsType(source, R.id.tv_bank_logo, "field 'mBankLogo'", ImageView.class);
    target.mAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'mAvailableAmount'", TextView.class);
    target.mBankBigLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_backgroud, "field 'mBankBigLogo'", ImageView.class);
    target.mBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'mBankInfo'", TextView.class);
    target.mArrow = Utils.findRequiredView(source, R.id.iv_withdraw_arrow, "field 'mArrow'");
    target.mContentView = Utils.findRequiredView(source, R.id.withdraw_host, "field 'mContentView'");
    View view;
    // The bank-card row is both the mBankLayout field and the click target. The same view is
    // therefore stored twice: in the field, and in viewBankCard so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_bank_card, "field 'mBankLayout' and method 'changeBank'");
    target.mBankLayout = view;
    viewBankCard = view;
    // Rapid repeat taps are debounced, so a single tap reaches changeBank() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeBank();
      }
    });
    target.mBankInvalid = Utils.findRequiredViewAsType(source, R.id.iv_bank_invalid, "field 'mBankInvalid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBankLogo = null;
    target.mAvailableAmount = null;
    target.mBankBigLogo = null;
    target.mBankInfo = null;
    target.mArrow = null;
    target.mContentView = null;
    target.mBankLayout = null;
    target.mBankInvalid = null;

    viewBankCard.setOnClickListener(null);
    viewBankCard = null;

    this.target = null;
  }
}
