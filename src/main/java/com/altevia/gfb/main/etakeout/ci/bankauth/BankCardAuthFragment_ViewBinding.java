/*
 * Wires the views of the bank-card input screen into BankCardAuthFragment. The constructor looks
 * up each required view by id, stores it on the target's fields, and attaches the agreement
 * checkbox and submit listeners. It keeps the two listened views so that unbind can detach their
 * listeners. unbind clears the target's fields and listeners and may be called only once per
 * binding. The target stays referenced until then, so the binding must be unbound when the
 * fragment's view goes away.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.WithClickTextCheckBox;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class BankCardAuthFragment_ViewBinding<T extends BankCardAuthFragment> implements Unbinder {
  protected T target;

  private View agreementCheckBox;

  private View submitView;

  @UiThread
  public BankCardAuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this description if the layout
    // has no cb_agreement, so a missing or renamed id fails at bind time instead of later as a
    // null field.
    view = Utils.findRequiredView(source, R.id.cb_agreement, "field 'mCbAgreement' and method 'onProtocalChecked'");
    target.mCbAgreement = Utils.castView(view, R.id.cb_agreement, "field 'mCbAgreement'", WithClickTextCheckBox.class);
    // Kept so that unbind can remove the checked-change listener; nulling the target field alone
    // would leave the listener attached.
    agreementCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Reports each change to the GrowingIO agent before passing the new checked state to the
          // fragment. Programmatic setChecked calls that change the state also arrive here.
          VdsAgent.onCheckedChanged(this, buttonView, isChecked);
          target.onProtocalChecked(isChecked);
        }
      });
    // findRequiredViewAsType both finds and casts each input. It throws if the id is missing or if
    // the view is not a GFBEditText.
    target.mGfbEtBankCardNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_bank_card_num, "field 'mGfbEtBankCardNum'", GFBEditText.class);
    target.mGfbEtIdCardName = Utils.findRequiredViewAsType(source, R.id.gfb_et_id_card_name, "field 'mGfbEtIdCardName'", GFBEditText.class);
    target.mGfbEtIdCardNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_id_card_num, "field 'mGfbEtIdCardNum'", GFBEditText.class);
    target.mGfbEtCvn2 = Utils.findRequiredViewAsType(source, R.id.gfb_et_cvn2, "field 'mGfbEtCvn2'", GFBEditText.class);
    target.mGfbEtExpire = Utils.findRequiredViewAsType(source, R.id.gfb_et_expire, "field 'mGfbEtExpire'", GFBEditText.class);
    target.mGfbEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_phone_num, "field 'mGfbEtPhoneNum'", GFBEditText.class);
    target.mGfbEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_verify_code, "field 'mGfbEtVerifyCode'", GFBEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'submit'");
    target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener drops a repeat click that arrives before it re-arms, so a quick
    // double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mLlInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_layout, "field 'mLlInputLayout'", LinearLayout.class);
    target.mSvScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mSvScroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbAgreement = null;
    target.mGfbEtBankCardNum = null;
    target.mGfbEtIdCardName = null;
    target.mGfbEtIdCardNum = null;
    target.mGfbEtCvn2 = null;
    target.mGfbEtExpire = null;
    target.mGfbEtPhoneNum = null;
    target.mGfbEtVerifyCode = null;
    target.mTvSubmit = null;
    target.mLlInputLayout = null;
    target.mSvScroll = null;

    ((CompoundButton) agreementCheckBox).setOnCheckedChangeListener(null);
    agreementCheckBox = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
