/*
 * Butter Knife binding for AfterSaleFragment. The constructor finds three required views in source
 * and gives each one shared debouncing listener, which forwards every click to target.onClick.
 * unbind removes the listeners and drops both the view references and the target.
 */
package com.solvano.shopping.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

/**
 * Wires the return, exchange and policy rows to the fragment's onClick; the rows have no fields.
 */
public class AfterSaleFragment_ViewBinding<T extends AfterSaleFragment> implements Unbinder {
  protected T target;

  private View viewSaleShop;

  private View viewBarter;

  private View viewPolicy;

  @UiThread
  public AfterSaleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One listener is shared by all three rows, so onClick has to tell them apart by the clicked
    // view's id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView fails if the id is not in source; the text names the bound method for that
    // error message.
    viewSaleShop = Utils.findRequiredView(source, R.id.option_sale_shop, "method 'onClick'");
    viewSaleShop.setOnClickListener(listener);
    viewBarter = Utils.findRequiredView(source, R.id.option_barter, "method 'onClick'");
    viewBarter.setOnClickListener(listener);
    viewPolicy = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
    viewPolicy.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so unbind must be called only once.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    viewSaleShop.setOnClickListener(null);
    viewSaleShop = null;
    viewBarter.setOnClickListener(null);
    viewBarter = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;

    this.target = null;
  }
}
