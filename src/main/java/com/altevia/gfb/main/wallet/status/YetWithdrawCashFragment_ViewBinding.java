/*
 * Binds the withdraw-status fragment's two text views and one clickable row from a root view, and
 * routes clicks on that row to the fragment's toOrder method. The constructor does all lookups and
 * wiring, and unbind undoes them and may run only once per binding.
 */
package com.altevia.gfb.main.wallet.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class YetWithdrawCashFragment_ViewBinding<T extends YetWithdrawCashFragment> implements Unbinder {
  protected T target;

  private View limitValidityDateView;

  @UiThread
  public YetWithdrawCashFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups fail at once if the layout lacks the id or the view has the wrong type, and
    // the error message names the field.
    target.mTvLimitTips = Utils.findRequiredViewAsType(source, R.id.tv_limit_tips, "field 'mTvLimitTips'", TextView.class);
    target.mTvLimitValidityDate = Utils.findRequiredViewAsType(source, R.id.tv_limit_validity_date, "field 'mTvLimitValidityDate'", TextView.class);
    limitValidityDateView = Utils.findRequiredView(source, R.id.rl_limit_validity_date, "method 'toOrder'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap doesn't run toOrder twice.
    limitValidityDateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an instance that is already unbound, so a second unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLimitTips = null;
    target.mTvLimitValidityDate = null;

    limitValidityDateView.setOnClickListener(null);
    limitValidityDateView = null;

    this.target = null;
  }
}
