/*
 * Wires AfterSaleApplyFragment's view fields and its two click handlers from the inflated view,
 * and undoes all of it in unbind. The reason and commit views are kept in fields so that unbind
 * can detach their listeners. The constructor binds plain fields first, then each clickable view
 * is found, cast into its field and given a listener that calls the matching fragment method.
 */
package com.solvano.shopping.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SubTextView;
import com.solvano.shopping.R;

public class AfterSaleApplyFragment_ViewBinding<T extends AfterSaleApplyFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listeners set in the constructor.
   */
  private View reasonView;
  private View commitView;

  @UiThread
  public AfterSaleApplyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has the wrong type, and the quoted text names the
    // field in that error.
    target.mTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTopTips'", TextView.class);
    target.mCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'mCheckAll'", CheckBox.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The description names both the field and the click method, so an error message shows both
    // uses of the id.
    View view = Utils.findRequiredView(source, R.id.stv_after_sale_reason, "field 'mTvReason' and method 'selectReason'");
    target.mTvReason = Utils.castView(view, R.id.stv_after_sale_reason, "field 'mTvReason'", SubTextView.class);
    reasonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before it
    // calls selectReason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason(p0);
      }
    });
    // Bound as a plain View, so no cast is made here.
    target.mAmountLayout = Utils.findRequiredView(source, R.id.rl_amount_layout, "field 'mAmountLayout'");
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'mTvAmount'", TextView.class);
    target.mTvAmountDetailed = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_detailed, "field 'mTvAmountDetailed'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.et_explain, "field 'mDesc'", EditText.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mCountDown'", TextView.class);
    target.mAddImageParent = Utils.findRequiredViewAsType(source, R.id.ll_add_image_parent, "field 'mAddImageParent'", LinearLayout.class);
    // Reuses the local view variable. commitView keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mCommit' and method 'commitApply'");
    target.mCommit = Utils.castView(view, R.id.btn_commit, "field 'mCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to commitApply.
        target.commitApply(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopTips = null;
    target.mCheckAll = null;
    target.mTvOrderNo = null;
    target.mRecyclerview = null;
    target.mTvReason = null;
    target.mAmountLayout = null;
    target.mTvAmount = null;
    target.mTvAmountDetailed = null;
    target.mDesc = null;
    target.mCountDown = null;
    target.mAddImageParent = null;
    target.mCommit = null;

    // Detaching the listeners stops the views from still holding the anonymous listeners, which
    // reference the fragment.
    reasonView.setOnClickListener(null);
    reasonView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
