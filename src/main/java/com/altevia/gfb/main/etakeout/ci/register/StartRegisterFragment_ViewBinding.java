/*
 * Binds StartRegisterFragment's three input fields and its submit button from source. Submit
 * clicks are routed to next through a debouncing listener that ignores repeat clicks arriving
 * before the earlier one is processed. unbind nulls the fields and removes the click listener, and
 * throws if the bindings were already cleared.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class StartRegisterFragment_ViewBinding<T extends StartRegisterFragment> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public StartRegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGfbRealName = Utils.findRequiredViewAsType(source, R.id.gfb_et_real_name, "field 'mGfbRealName'", GFBEditText.class);
    target.mGfbIdCardNum = Utils.findRequiredViewAsType(source, R.id.gfb_et_id_card_num, "field 'mGfbIdCardNum'", GFBEditText.class);
    target.mGfbVerifyCode = Utils.findRequiredViewAsType(source, R.id.gfb_et_verify_code, "field 'mGfbVerifyCode'", GFBEditText.class);
    View view;
    // The same view fills mTvMext and receives clicks, so btn_submit must be present and must be a
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvMext' and method 'next'");
    target.mTvMext = Utils.castView(view, R.id.btn_submit, "field 'mTvMext'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGfbRealName = null;
    target.mGfbIdCardNum = null;
    target.mGfbVerifyCode = null;
    target.mTvMext = null;

    // Removing the listener stops the retained view from keeping the fragment reachable.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
