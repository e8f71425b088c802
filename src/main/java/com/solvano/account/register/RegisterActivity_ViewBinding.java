/*
 * Connects RegisterActivity to its layout. The constructor finds each required view in source,
 * stores it in the target's fields, and puts debouncing click listeners on the Next button and the
 * protocol text, both forwarding to target.OnClick. unbind undoes all of this and can run only
 * once.
 */
package com.solvano.account.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.PasswordView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener; the protocol text has no field on the target, so this
   * reference is its only handle.
   */
  private View viewBtnNextStep;

  private View viewTvCreditProtocol;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type; the quoted text names
    // the member in that error.
    target.registerEtPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'registerEtPhone'", EditText.class);
    target.registerEdtPassword = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'registerEdtPassword'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'OnClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    viewBtnNextStep = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap does
    // not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mScroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_credit_protocol, "method 'OnClick'");
    viewTvCreditProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerEtPhone = null;
    target.registerEdtPassword = null;
    target.btnNextStep = null;
    target.mScroll = null;

    // Listeners are removed before the references are dropped, so the views keep no link back to
    // the activity.
    viewBtnNextStep.setOnClickListener(null);
    viewBtnNextStep = null;
    viewTvCreditProtocol.setOnClickListener(null);
    viewTvCreditProtocol = null;

    this.target = null;
  }
}
