/*
 * Binds ElectricRefuseFragment's single tip TextView from the inflated layout. The view is
 * required, so a missing id fails as soon as binding runs. unbind nulls the field and throws if
 * called a second time.
 */
package com.altevia.gfb.main.wallet.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ElectricRefuseFragment_ViewBinding<T extends ElectricRefuseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ElectricRefuseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;

    this.target = null;
  }
}
