/*
 * Fills WithdrawCashProgressView's four view fields from the given source view by id and type, and
 * clears them on unbind. If an id is missing from source or belongs to a view of another type, the
 * constructor throws.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class WithdrawCashProgressView_ViewBinding<T extends WithdrawCashProgressView> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawCashProgressView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mIvDashGap = Utils.findRequiredViewAsType(source, R.id.iv_dashGap, "field 'mIvDashGap'", ImageView.class);
    target.mTvWithProgress = Utils.findRequiredViewAsType(source, R.id.tv_with_progress, "field 'mTvWithProgress'", TextView.class);
    target.mTvWithTime = Utils.findRequiredViewAsType(source, R.id.tv_with_time, "field 'mTvWithTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: it nulls the four fields and then the target, so a second call finds
    // target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvState = null;
    target.mIvDashGap = null;
    target.mTvWithProgress = null;
    target.mTvWithTime = null;

    this.target = null;
  }
}
