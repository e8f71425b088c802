/*
 * Binds img_display and the reset and confirm buttons of SignatureConfirmFragment, and routes
 * button clicks to resetSign and saveSign. On unbind it clears those fields, detaches the
 * listeners and drops its target, so a second unbind throws IllegalStateException.
 */
package com.altevia.gfb.main.signature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class SignatureConfirmFragment_ViewBinding<T extends SignatureConfirmFragment> implements Unbinder {
  protected T target;

  /**
   * The button views are kept here so unbind can remove their listeners.
   */
  private View resetButtonView;

  private View confirmButtonView;

  @UiThread
  public SignatureConfirmFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgDisplay = Utils.findRequiredViewAsType(source, R.id.img_display, "field 'imgDisplay'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'resetSign'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    resetButtonView = view;
    // DebouncingOnClickListener drops a click posted before the previous one is handled, so a
    // quick double tap cannot submit the signature twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetSign();
      }
    });
    // Each button is looked up once and used both for the field and for its click listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'saveSign'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgDisplay = null;
    target.btnReset = null;
    target.btnConfirm = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous callbacks.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
