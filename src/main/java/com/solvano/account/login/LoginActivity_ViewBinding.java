/*
 * Wires LoginActivity's views from a source view into its package-visible fields and routes clicks
 * on six views to target.onClick. The constructor looks up each required id, casting where a typed
 * field is needed, and keeps every clickable view so unbind can detach its listener. unbind clears
 * the fields, removes the six listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.solvano.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.ContentEditView;
import com.solvano.lib.view.PasswordView;

/**
 * Binds LoginActivity's fields; the six click targets all go to its single onClick.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * This is null once unbind has run, and unbind checks it to reject a second call.
   */
  protected T target;

  /**
   * This and the five view fields below are held only so unbind can remove their click listeners
   * again.
   */
  private View viewBtnLogin;

  private View viewTvForgetPwd;

  private View viewTvSwitchLoginType;

  private View viewTvVerifyCode;

  private View viewTvContractShow2;

  private View viewTvContractShow;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout mismatch shows up at bind time rather than at first use.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ContentEditView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordView.class);
    // The view is found first as a plain View, so the same object serves both the typed field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
    // after an accepted one, with the flag shared by all such listeners, so a double tap does not
    // send two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onClick, which has to tell them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    target.mSvScrollHelper = Utils.findRequiredViewAsType(source, R.id.sv_scroll_helper, "field 'mSvScrollHelper'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_login_type, "field 'mTvSwitchLoginType' and method 'onClick'");
    target.mTvSwitchLoginType = Utils.castView(view, R.id.tv_switch_login_type, "field 'mTvSwitchLoginType'", TextView.class);
    viewTvSwitchLoginType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mTvVerifyCode' and method 'onClick'");
    target.mTvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'mTvVerifyCode'", TextView.class);
    viewTvVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onClick'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mContractBox = Utils.findRequiredViewAsType(source, R.id.cb_contract_box, "field 'mContractBox'", CheckBox.class);
    target.mContractParent = Utils.findRequiredView(source, R.id.lay_contract_parent, "field 'mContractParent'");
    target.mTvContractDesc = Utils.findRequiredViewAsType(source, R.id.tv_contract_desc, "field 'mTvContractDesc'", TextView.class);
    // Only a listener is bound here; the activity has no field for either agreement link.
    view = Utils.findRequiredView(source, R.id.tv_contract_show2, "method 'onClick'");
    viewTvContractShow2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_show, "method 'onClick'");
    viewTvContractShow = view;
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
    // unbind works once per binding; after this.target has been cleared, any further call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views after unbind.
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.mSvScrollHelper = null;
    target.mTvSwitchLoginType = null;
    target.mTvVerifyCode = null;
    target.mTvForgetPwd = null;
    target.mContractBox = null;
    target.mContractParent = null;
    target.mTvContractDesc = null;

    // Each anonymous listener holds target, so the listeners are removed before the view
    // references are dropped; otherwise the views would keep the activity reachable.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewTvSwitchLoginType.setOnClickListener(null);
    viewTvSwitchLoginType = null;
    viewTvVerifyCode.setOnClickListener(null);
    viewTvVerifyCode = null;
    viewTvContractShow2.setOnClickListener(null);
    viewTvContractShow2 = null;
    viewTvContractShow.setOnClickListener(null);
    viewTvContractShow = null;

    // This is cleared last, and it marks the binding as spent for the check at the top.
    this.target = null;
  }
}
