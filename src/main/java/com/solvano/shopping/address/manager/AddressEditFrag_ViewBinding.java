/*
 * Binds the fragment's list, its empty-state views and its add button, and releases them on
 * unbind. A click on the add button is routed to the fragment's onClick through a debouncing
 * listener. The button view is kept here so that unbind can detach that listener before the
 * fragment's fields are nulled.
 */
package com.solvano.shopping.address.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class AddressEditFrag_ViewBinding<T extends AddressEditFrag> implements Unbinder {
  protected T target;

  private View addSiteView;

  @UiThread
  public AddressEditFrag_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvShopsite = Utils.findRequiredViewAsType(source, R.id.rv_shopsite, "field 'rvShopsite'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    addSiteView = Utils.findRequiredView(source, R.id.tv_addsite, "method 'onClick'");
    addSiteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it at
    // the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvShopsite = null;
    target.ivEmpty = null;
    target.tvEmpty = null;

    addSiteView.setOnClickListener(null);
    addSiteView = null;

    this.target = null;
  }
}
