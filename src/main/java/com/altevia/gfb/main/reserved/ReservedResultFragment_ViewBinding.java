/*
 * Binds ReservedResultFragment's labels and container to its layout. Taps on tv_delete and
 * btn_reserved_update go to delete and getLastReserved, each receiving the tapped view. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.altevia.gfb.main.reserved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ReservedResultFragment_ViewBinding<T extends ReservedResultFragment> implements Unbinder {
  protected T target;

  private View viewDelete;

  private View viewReservedUpdate;

  @UiThread
  public ReservedResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvQueryDate = Utils.findRequiredViewAsType(source, R.id.tv_reserved_query_date, "field 'mTvQueryDate'", TextView.class);
    // tv_delete is both the mTvDelete field and the click source for delete.
    viewDelete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'delete'");
    target.mTvDelete = Utils.castView(viewDelete, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    // The debouncing listener ignores a repeat tap inside its debounce window, so one tap opens
    // one popup.
    viewDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete(v);
      }
    });
    target.mTvContributeAmount = Utils.findRequiredViewAsType(source, R.id.tv_contribute_amount, "field 'mTvContributeAmount'", TextView.class);
    target.mTvAllAmount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'mTvAllAmount'", TextView.class);
    target.mTvAttribution = Utils.findRequiredViewAsType(source, R.id.tv_attribution, "field 'mTvAttribution'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_result_content, "field 'mRlContent'", RelativeLayout.class);
    viewReservedUpdate = Utils.findRequiredView(source, R.id.btn_reserved_update, "method 'getLastReserved'");
    viewReservedUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getLastReserved(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvQueryDate = null;
    target.mTvDelete = null;
    target.mTvContributeAmount = null;
    target.mTvAllAmount = null;
    target.mTvAttribution = null;
    target.mRlContent = null;

    // Removing the listeners drops their references to the target, so views that outlive the
    // binding do not keep the fragment.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewReservedUpdate.setOnClickListener(null);
    viewReservedUpdate = null;

    this.target = null;
  }
}
