/*
 * Wires a ChangeBankCard's views from an inflated layout into its fields, sends clicks on four
 * views to its single onClick method, and undoes all of it on unbind. The constructor looks up
 * each view by id and assigns it straight into the target's fields. unbind may run only once after
 * that, and clears those fields and listeners in turn.
 */
package com.altevia.gfb.main.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ChangeBankCard_ViewBinding<T extends ChangeBankCard> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener. The choose_bank and click_contract views have no
   * target field, so these four references are the only handles to them.
   */
  private View btnLoginView;

  private View viewClickView;

  private View chooseBankView;

  private View clickContractView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so the layout must contain every id listed here.
   */
  @UiThread
  public ChangeBankCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userIdentity = Utils.findRequiredViewAsType(source, R.id.user_identity, "field 'userIdentity'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", EditText.class);
    target.bankCard = Utils.findRequiredViewAsType(source, R.id.bank_card, "field 'bankCard'", EditText.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", CheckBox.class);
    // findRequiredView followed by castView lets one View serve as both the typed btnLogin field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables itself, so a
    // quick double tap reaches onClick only once. All four listeners call the same onClick, which
    // must tell the views apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSvScrollHelper = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mSvScrollHelper'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.viewclick, "field 'viewclick' and method 'onClick'");
    target.viewclick = view;
    viewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'mEtMobile'", EditText.class);
    // choose_bank and click_contract are bound for clicks only, and the target gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.choose_bank, "method 'onClick'");
    chooseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_contract, "method 'onClick'");
    clickContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target is set to null at the end of the first call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.userIdentity = null;
    target.bankName = null;
    target.bankCard = null;
    target.ivCheckBox = null;
    target.btnLogin = null;
    target.mSvScrollHelper = null;
    target.viewclick = null;
    target.mEtMobile = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // target reachable after unbind.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    viewClickView.setOnClickListener(null);
    viewClickView = null;
    chooseBankView.setOnClickListener(null);
    chooseBankView = null;
    clickContractView.setOnClickListener(null);
    clickContractView = null;

    this.target = null;
  }
}
