/*
 * Binds the dialog's six view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor fails on any id missing from source, and unbind can be called
 * only once. After unbind the fields are null, so CommonDialog's setters skip their view updates
 * and only store values.
 */
package com.solvano.lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class CommonDialog_ViewBinding<T extends CommonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CommonDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.choose_content, "field 'mMessageView'", TextView.class);
    // The divider is only used as a plain View, so it is looked up without a type check.
    target.mLineView = Utils.findRequiredView(source, R.id.v_vline, "field 'mLineView'");
    target.mNegativeBtn = Utils.findRequiredViewAsType(source, R.id.negation, "field 'mNegativeBtn'", TextView.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositiveBtn'", TextView.class);
    target.mEtEditor = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtEditor'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mMessageView = null;
    target.mLineView = null;
    target.mNegativeBtn = null;
    target.mPositiveBtn = null;
    target.mEtEditor = null;

    this.target = null;
  }
}
