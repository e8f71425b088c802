/*
 * Connects RefundProcessingFragment's countdown text and two buttons to the layout, and detaches
 * them again. Each button gets a DebouncingOnClickListener that calls modifyApply or revokedApply
 * on the fragment. Both button references are kept so unbind can remove the listeners before
 * clearing the target.
 */
package com.solvano.shopping.refund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class RefundProcessingFragment_ViewBinding<T extends RefundProcessingFragment> implements Unbinder {
  protected T target;

  private View modifyApplyView;

  private View revokedApplyView;

  @UiThread
  public RefundProcessingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.countDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_modify_apply, "method 'modifyApply'");
    modifyApplyView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap does not start the edit
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_revoked_apply, "method 'revokedApply'");
    revokedApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because revokedApply anchors its popup to it.
        target.revokedApply(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countDown = null;

    // Removing the listeners releases the anonymous classes' reference to the fragment.
    modifyApplyView.setOnClickListener(null);
    modifyApplyView = null;
    revokedApplyView.setOnClickListener(null);
    revokedApplyView = null;

    this.target = null;
  }
}
