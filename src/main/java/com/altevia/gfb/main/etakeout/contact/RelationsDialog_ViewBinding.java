/*
 * Connects RelationsDialog's fields and click handlers to views in its layout. The constructor
 * looks up the list and both buttons and routes their clicks to positive() and negative(), and
 * unbind() reverses every assignment. Each lookup is required, so a missing id throws instead of
 * leaving a null field.
 */
package com.altevia.gfb.main.etakeout.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.recyclerview.BaseRecyclerView;
import com.altevia.gfb.R;

public class RelationsDialog_ViewBinding<T extends RelationsDialog> implements Unbinder {
  protected T target;

  private View viewPositive;

  private View viewNegative;

  @UiThread
  public RelationsDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRvRelations = Utils.findRequiredViewAsType(source, R.id.rv_relations, "field 'mRvRelations'", BaseRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_positive, "method 'positive'");
    viewPositive = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one confirm
    // tap reports once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.positive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative, "method 'negative'");
    viewNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.negative();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvRelations = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;

    this.target = null;
  }
}
