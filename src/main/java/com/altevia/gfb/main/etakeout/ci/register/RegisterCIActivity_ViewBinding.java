/*
 * Connects RegisterCIActivity's annotated fields to views in its layout. The constructor looks up
 * each id under source and assigns the view to the target, and unbind nulls the fields again so
 * the views can be released. Every lookup is required, so a missing or wrongly typed view fails at
 * bind time rather than later.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class RegisterCIActivity_ViewBinding<T extends RegisterCIActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterCIActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCbInputInfo = Utils.findRequiredViewAsType(source, R.id.cb_input_info, "field 'mCbInputInfo'", CheckBox.class);
    target.mCbReplenish = Utils.findRequiredViewAsType(source, R.id.cb_replenish, "field 'mCbReplenish'", CheckBox.class);
    target.mCbCaeateAccount = Utils.findRequiredViewAsType(source, R.id.cb_caeate_account, "field 'mCbCaeateAccount'", CheckBox.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mSv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbInputInfo = null;
    target.mCbReplenish = null;
    target.mCbCaeateAccount = null;
    target.mTvTips = null;
    target.mSv = null;

    this.target = null;
  }
}
