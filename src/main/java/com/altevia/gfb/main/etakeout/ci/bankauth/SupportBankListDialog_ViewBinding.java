/*
 * Binds the two grids of SupportBankListDialog and gives the negative button a debounced click
 * listener that calls confirmClick. unbind clears the grids, detaches the listener and fails if
 * called twice.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class SupportBankListDialog_ViewBinding<T extends SupportBankListDialog> implements Unbinder {
  protected T target;

  private View negativeView;

  @UiThread
  public SupportBankListDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGvCreditCardList = Utils.findRequiredViewAsType(source, R.id.gv_credit_card_list, "field 'mGvCreditCardList'", GridView.class);
    target.mGvDepositCardList = Utils.findRequiredViewAsType(source, R.id.gv_deposit_card_list, "field 'mGvDepositCardList'", GridView.class);
    // Only a method uses this view, so it is kept in negativeView for unbind but is not stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.tv_dialog_negative, "method 'confirmClick'");
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGvCreditCardList = null;
    target.mGvDepositCardList = null;

    // Detaching the listener drops the button's reference to the dialog held by that listener.
    negativeView.setOnClickListener(null);
    negativeView = null;

    this.target = null;
  }
}
