/*
 * Binds the login-password row of a PwdManagerActivity to its onClick through a debouncing
 * listener. unbind removes that listener and clears the target, and it throws if called a second
 * time.
 */
package com.altevia.gfb.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class PwdManagerActivity_ViewBinding<T extends PwdManagerActivity> implements Unbinder {
  protected T target;

  private View loginPwdManagerView;

  @UiThread
  public PwdManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks this id. Only the click is bound; no field
    // on the activity is set.
    view = Utils.findRequiredView(source, R.id.login_pwd_manager, "method 'onClick'");
    loginPwdManagerView = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    loginPwdManagerView.setOnClickListener(null);
    loginPwdManagerView = null;

    this.target = null;
  }
}
