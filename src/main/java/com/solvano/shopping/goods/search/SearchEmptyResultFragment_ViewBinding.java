/*
 * Connects SearchEmptyResultFragment to its layout: the constructor finds the RecyclerView with id
 * rv_list in the given root and assigns it to mRvList, failing if it is missing or of another
 * type. unbind clears the field and may run once; a second call throws IllegalStateException.
 */
package com.solvano.shopping.goods.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class SearchEmptyResultFragment_ViewBinding<T extends SearchEmptyResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchEmptyResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;

    this.target = null;
  }
}
