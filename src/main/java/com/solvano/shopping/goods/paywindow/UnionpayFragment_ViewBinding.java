/*
 * Connects a UnionpayFragment to its layout. Required views are looked up by id and type into the
 * fragment's fields, and taps on the commit button go to the fragment's onClick, which starts
 * payment affirmation. unbind clears the fields, removes that listener and drops the target; it
 * may run only once.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class UnionpayFragment_ViewBinding<T extends UnionpayFragment> implements Unbinder {
  protected T target;

  private View btnCommitView;

  @UiThread
  public UnionpayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSumMoney = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'tvSumMoney'", TextView.class);
    target.optionPayCard = Utils.findRequiredViewAsType(source, R.id.option_pay_card, "field 'optionPayCard'", PayOptionView.class);
    // Fetched once as a View so it can be stored in btnCommitView, which unbind still needs after
    // the field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    // Debouncing keeps a burst of taps from sending several affirm requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Bound as a plain View, so any view type at that id is accepted.
    target.mUnionPayTips = Utils.findRequiredView(source, R.id.tv_union_pay_tips, "field 'mUnionPayTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.ivBack = null;
    target.tvSumMoney = null;
    target.optionPayCard = null;
    target.btnCommit = null;
    target.mUnionPayTips = null;

    // Removing the listener frees the view's reference to the fragment.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
