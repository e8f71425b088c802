/*
 * ButterKnife binder for ActivityDialog. The constructor runs during ButterKnife.bind, fills
 * mBannerView and routes taps on the close button to close(). unbind undoes both, and it may run
 * only once.
 */
package com.solvano.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.viewpagerhelper.BannerView;

public class ActivityDialog_ViewBinding<T extends ActivityDialog> implements Unbinder {
  protected T target;

  private View closeView;

  @UiThread
  public ActivityDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.activity_banner, "field 'mBannerView'", BannerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    // DebouncingOnClickListener ignores taps that repeat in quick succession, so a double tap does
    // not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBannerView = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
