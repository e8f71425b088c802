/*
 * Assigns UnBundleDeviceActivity's id card input, bank card input and submit button from the given
 * source view, and sends debounced submit clicks to the activity's submit method. unbind clears
 * those fields and the click listener, and it throws if the bindings were already cleared.
 */
package com.solvano.account.unbundledevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;

public class UnBundleDeviceActivity_ViewBinding<T extends UnBundleDeviceActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public UnBundleDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.et_input_id_card, "field 'mEtIdCard'", EditText.class);
    target.mEtBankCard = Utils.findRequiredViewAsType(source, R.id.et_input_bank_card, "field 'mEtBankCard'", EditText.class);
    // findRequiredView throws with this description if the layout has no view with the submit
    // button id.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtIdCard = null;
    target.mEtBankCard = null;
    target.mBtnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
