/*
 * Binds SearchGoodsActivity's five view fields from the given root and wires two callbacks. The
 * editor action on tv_search goes to search, and clicks on tv_cancel go to cancel through a
 * debouncing listener. The two views that carry listeners are kept so unbind can detach them.
 * unbind nulls every field and throws IllegalStateException if called a second time.
 */
package com.solvano.shopping.goods.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.EditTextWithDel;
import com.solvano.shopping.R;

public class SearchGoodsActivity_ViewBinding<T extends SearchGoodsActivity> implements Unbinder {
  protected T target;

  private View viewSearch;

  private View viewCancel;

  @UiThread
  public SearchGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView fails if the view is not an
    // EditTextWithDel.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mEtSearch' and method 'search'");
    target.mEtSearch = Utils.castView(view, R.id.tv_search, "field 'mEtSearch'", EditTextWithDel.class);
    viewSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // search's result is passed straight back, so its true for the search action consumes the
        // event.
        return target.search(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'cancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    // Debouncing filters clicks that arrive in quick succession, so one burst of taps does not
    // restart the exit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    target.mRvKeys = Utils.findRequiredViewAsType(source, R.id.rv_keys, "field 'mRvKeys'", RecyclerView.class);
    target.mRlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'mRlSearchLayout'", LinearLayout.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mRvKeys = null;
    target.mRlSearchLayout = null;
    target.mLlContainer = null;

    ((TextView) viewSearch).setOnEditorActionListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
