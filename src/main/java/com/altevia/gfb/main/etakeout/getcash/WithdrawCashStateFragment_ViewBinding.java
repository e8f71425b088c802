/*
 * Binds WithdrawCashStateFragment's six view fields from its layout by id and type and nulls them
 * on unbind. No listeners are attached here; the fragment sets the action button's click handler
 * at run time.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;
import com.altevia.gfb.main.commission.StageProgressView;

public class WithdrawCashStateFragment_ViewBinding<T extends WithdrawCashStateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawCashStateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: if source lacks any of the six ids, or one has another type, the
    // constructor throws and no later field is set.
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", Button.class);
    target.mTvWithErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_with_error_tips, "field 'mTvWithErrorTips'", TextView.class);
    target.mStatusSubmitted = Utils.findRequiredViewAsType(source, R.id.status_submitted, "field 'mStatusSubmitted'", StageProgressView.class);
    target.mStatusLening = Utils.findRequiredViewAsType(source, R.id.status_lending, "field 'mStatusLening'", StageProgressView.class);
    target.mStatusLoanSuccess = Utils.findRequiredViewAsType(source, R.id.status_loan_success, "field 'mStatusLoanSuccess'", StageProgressView.class);
    target.mReminderTip = Utils.findRequiredViewAsType(source, R.id.tv_reminder_tip, "field 'mReminderTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared after the fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtn = null;
    target.mTvWithErrorTips = null;
    target.mStatusSubmitted = null;
    target.mStatusLening = null;
    target.mStatusLoanSuccess = null;
    target.mReminderTip = null;

    this.target = null;
  }
}
