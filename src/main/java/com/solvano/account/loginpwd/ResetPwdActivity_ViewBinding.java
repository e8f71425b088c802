/*
 * Binds ResetPwdActivity's two password fields, confirm button and scroll view from a root view by
 * id, and routes the button's clicks to the activity's onClick. The button is kept in a field so
 * unbind can detach its listener; unbind then nulls every bound field and may run only once.
 */
package com.solvano.account.loginpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.PasswordView;

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View sureView;

  @UiThread
  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", PasswordView.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etNewPwd'", PasswordView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'etSure' and method 'onClick'");
    target.etSure = Utils.castView(view, R.id.btn_sure, "field 'etSure'", Button.class);
    sureView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap leads to one inputCheck
    // and one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etNewPwd = null;
    target.etSure = null;
    target.scrollView = null;

    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
