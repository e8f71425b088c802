/*
 * Binds StageProgressView's four child views by id and releases them again. The constructor looks
 * up each view with its expected type. unbind nulls the four fields and drops the target.
 */
package com.altevia.gfb.main.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.DottedLineView;
import com.altevia.gfb.R;

public class StageProgressView_ViewBinding<T extends StageProgressView> implements Unbinder {
  protected T target;

  @UiThread
  public StageProgressView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name appears in that failure message.
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheck'", ImageView.class);
    target.mTvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgressText'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.dotted_line, "field 'mLineView'", DottedLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so this check turns a second unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheck = null;
    target.mTvProgressText = null;
    target.mTvTime = null;
    target.mLineView = null;

    this.target = null;
  }
}
