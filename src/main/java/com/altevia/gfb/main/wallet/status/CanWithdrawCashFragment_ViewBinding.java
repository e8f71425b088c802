/*
 * Connects CanWithdrawCashFragment's three view fields to views in the inflated layout and sends
 * button clicks to clickBtn through a debouncing listener. Every view is required, so a layout
 * missing one of these ids fails as soon as binding runs. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.altevia.gfb.main.wallet.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class CanWithdrawCashFragment_ViewBinding<T extends CanWithdrawCashFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public CanWithdrawCashFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mBtn field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'clickBtn'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
    target.mTvLimitValidityDate = Utils.findRequiredViewAsType(source, R.id.tv_limit_validity_date, "field 'mTvLimitValidityDate'", TextView.class);
    target.mTvLimitTips = Utils.findRequiredViewAsType(source, R.id.tv_limit_tips, "field 'mTvLimitTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn = null;
    target.mTvLimitValidityDate = null;
    target.mTvLimitTips = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
