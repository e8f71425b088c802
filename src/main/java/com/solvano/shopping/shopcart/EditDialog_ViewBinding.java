/*
 * A Butter Knife view binding for EditDialog. The constructor looks up each annotated view in the
 * source view by id and assigns it to the dialog's field. unbind later sets those fields to null
 * and drops the target. It can run only once.
 */
package com.solvano.shopping.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class EditDialog_ViewBinding<T extends EditDialog> implements Unbinder {
  protected T target;

  @UiThread
  public EditDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails if the id is absent, so a layout without any of these views breaks
    // binding.
    target.mSubtract = Utils.findRequiredView(source, R.id.tv_subtract, "field 'mSubtract'");
    target.mAdd = Utils.findRequiredView(source, R.id.tv_add, "field 'mAdd'");
    target.mEdittext = Utils.findRequiredViewAsType(source, R.id.et_goods_count, "field 'mEdittext'", EditText.class);
    target.mPositive = Utils.findRequiredView(source, R.id.positive, "field 'mPositive'");
    target.mNegation = Utils.findRequiredView(source, R.id.negation, "field 'mNegation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubtract = null;
    target.mAdd = null;
    target.mEdittext = null;
    target.mPositive = null;
    target.mNegation = null;

    // Clearing target is what makes any later unbind call throw.
    this.target = null;
  }
}
