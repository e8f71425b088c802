/*
 * Assigns PayOptionView's four text fields from a source view and clears them again in unbind.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class PayOptionView_ViewBinding<T extends PayOptionView> implements Unbinder {
  protected T target;

  @UiThread
  public PayOptionView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not a TextView; the quoted
    // string names the field in that error.
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvHasBind = Utils.findRequiredViewAsType(source, R.id.tv_hasbind, "field 'tvHasBind'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDescribe = null;
    target.tvContent = null;
    target.tvNum = null;
    target.tvHasBind = null;

    this.target = null;
  }
}
