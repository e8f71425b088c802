/*
 * Binds the prompt text, the signature pad and the two buttons of SignatureRecogFragment, and
 * routes button clicks to resetSignature and confirm. On unbind it clears those fields, detaches
 * the listeners and drops its target, so calling unbind twice throws IllegalStateException.
 */
package com.altevia.gfb.main.signature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.utils.SignatureView;
import com.altevia.gfb.R;

public class SignatureRecogFragment_ViewBinding<T extends SignatureRecogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View resetButtonView;

  private View confirmButtonView;

  @UiThread
  public SignatureRecogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHelpText = Utils.findRequiredViewAsType(source, R.id.tv_help_text, "field 'tvHelpText'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view is not a SignatureView.
    target.signatureview = Utils.findRequiredViewAsType(source, R.id.signatureview, "field 'signatureview'", SignatureView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'resetSignature'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    resetButtonView = view;
    // The debouncing listener drops a second click posted before the first is handled, so one tap
    // cannot run recognition twice and skip a character.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHelpText = null;
    target.signatureview = null;
    target.btnReset = null;
    target.btnConfirm = null;

    // The listeners are detached before the fields are nulled so the views stop referring to the
    // fragment.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
