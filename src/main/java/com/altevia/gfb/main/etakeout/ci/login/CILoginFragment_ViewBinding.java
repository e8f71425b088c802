/*
 * Binds CILoginFragment's five view fields. It connects the tips view to toRegisterCI and the
 * submit view to submit, each through a debouncing listener. unbind clears the fields and detaches
 * both listeners, and it throws if the bindings were already cleared.
 */
package com.altevia.gfb.main.etakeout.ci.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class CILoginFragment_ViewBinding<T extends CILoginFragment> implements Unbinder {
  protected T target;

  private View tipsView;

  private View submitView;

  @UiThread
  public CILoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The tips view is both a field and a click target, so the found view is also kept in tipsView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'toRegisterCI'");
    target.mTvTips = Utils.castView(view, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toRegisterCI();
      }
    });
    // The submit view follows the same pattern; a tap calls submit without passing the view along.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'submit'");
    target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    // The three inputs are plain fields with no listener, so unbind needs no stored reference for
    // them.
    target.mGfbEtCiName = Utils.findRequiredViewAsType(source, R.id.gfb_et_username, "field 'mGfbEtCiName'", GFBEditText.class);
    target.mGfbEtCiPassword = Utils.findRequiredViewAsType(source, R.id.gfb_et_ci_pwd, "field 'mGfbEtCiPassword'", GFBEditText.class);
    target.mGfbEtCiVerifyCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_verify_code, "field 'mGfbEtCiVerifyCode'", GFBEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a repeated call fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;
    target.mTvSubmit = null;
    target.mGfbEtCiName = null;
    target.mGfbEtCiPassword = null;
    target.mGfbEtCiVerifyCode = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    tipsView.setOnClickListener(null);
    tipsView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
