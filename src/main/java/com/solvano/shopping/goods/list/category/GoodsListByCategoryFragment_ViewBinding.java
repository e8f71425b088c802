/*
 * Binds the fragment's RecyclerView field to the view with id rv_list inside source, and Butter
 * Knife's findRequiredViewAsType throws if that view is missing or is not a RecyclerView; unbind
 * clears the field and the target, and a second unbind throws IllegalStateException.
 */
package com.solvano.shopping.goods.list.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class GoodsListByCategoryFragment_ViewBinding<T extends GoodsListByCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsListByCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvGoodsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvGoodsList = null;

    this.target = null;
  }
}
