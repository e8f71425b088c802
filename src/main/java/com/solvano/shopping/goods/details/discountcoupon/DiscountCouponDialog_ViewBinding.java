/*
 * Binds the dialog's layout for ButterKnife. It looks up the required ib_dismiss view and routes
 * its clicks to target.dismiss(), and unbind() undoes both.
 */
package com.solvano.shopping.goods.details.discountcoupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class DiscountCouponDialog_ViewBinding<T extends DiscountCouponDialog> implements Unbinder {

  protected T target;

  private View viewDismiss;

  @UiThread
  public DiscountCouponDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_dismiss, "method 'dismiss'");
    viewDismiss = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind() throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewDismiss.setOnClickListener(null);
    viewDismiss = null;

    this.target = null;
  }
}
