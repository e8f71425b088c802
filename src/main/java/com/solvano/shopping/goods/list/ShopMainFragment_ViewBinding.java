/*
 * Butter Knife binding for ShopMainFragment: it looks up the tab view and the pager, and sends
 * debounced taps on the cart view to goShoppingCart. unbind clears those references and the
 * listener.
 */
package com.solvano.shopping.goods.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.TabView;
import com.solvano.shopping.R;

public class ShopMainFragment_ViewBinding<T extends ShopMainFragment> implements Unbinder {
  protected T target;

  private View shopCartView;

  @UiThread
  public ShopMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'mTabView'", TabView.class);
    target.mVpMainGoods = Utils.findRequiredViewAsType(source, R.id.vp_main_goods, "field 'mVpMainGoods'", ViewPager.class);
    View view;
    // The cart view is only wired to the click handler, so the fragment gets no field for it and
    // only this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.shop_cart, "method 'goShoppingCart'");
    shopCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShoppingCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabView = null;
    target.mVpMainGoods = null;

    shopCartView.setOnClickListener(null);
    shopCartView = null;

  }
}
