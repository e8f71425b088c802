/*
 * Binds the views of BankCardAuthStartFragment. The support-banks label and the submit button are
 * looked up, cast and given debounced click listeners that call seeSupportBanks and toInputInfo.
 * The card-number field and the scroll view are stored on the target. Both clickable views are
 * kept so that unbind can detach their listeners before clearing the target's fields, and unbind
 * may run only once.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class BankCardAuthStartFragment_ViewBinding<T extends BankCardAuthStartFragment> implements Unbinder {
  protected T target;

  private View supportBanksView;

  private View submitView;

  @UiThread
  public BankCardAuthStartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports every member
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.tv_support_banks, "field 'mTvSupportBanks' and method 'seeSupportBanks'");
    target.mTvSupportBanks = Utils.castView(view, R.id.tv_support_banks, "field 'mTvSupportBanks'", TextView.class);
    supportBanksView = view;
    // The debounced listener lets one click through and drops a rapid repeat, so the dialog is not
    // opened twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeSupportBanks();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'toInputInfo'");
    target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInputInfo();
      }
    });
    // These views have no listeners, so they are only found, cast and stored.
    target.mGfbBankCardNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_bank_card_num, "field 'mGfbBankCardNum'", GFBEditText.class);
    target.mSvScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mSvScroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSupportBanks = null;
    target.mTvSubmit = null;
    target.mGfbBankCardNum = null;
    target.mSvScroll = null;

    // Clearing the listeners removes the views' references to anonymous classes that capture the
    // fragment.
    supportBanksView.setOnClickListener(null);
    supportBanksView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
