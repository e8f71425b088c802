/*
 * Butter Knife binding for RecommendGoodsFragment: it looks up the list and the back-to-top button
 * in the root view, and routes debounced button clicks to clickBackTop. unbind clears the fields
 * and the listener.
 */
package com.solvano.shopping.goods.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class RecommendGoodsFragment_ViewBinding<T extends RecommendGoodsFragment> implements Unbinder {
  protected T target;

  private View backTopView;

  @UiThread
  public RecommendGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups throw if the layout lacks either id, so a missing view fails at
    // bind time.
    target.mRvMain = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvMain'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_back_top, "field 'mIbBackTop' and method 'clickBackTop'");
    target.mIbBackTop = Utils.castView(view, R.id.ib_back_top, "field 'mIbBackTop'", ImageButton.class);
    backTopView = view;
    // Debouncing drops repeated clicks that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMain = null;
    target.mIbBackTop = null;

    // The click listener is removed so the view no longer holds a reference back to the fragment.
    backTopView.setOnClickListener(null);
    backTopView = null;

  }
}
