/*
 * Connects a GFBEditText's annotated fields to views found by id inside a source view, requiring
 * each view to exist with the expected type. It also routes clicks on the right text button to
 * clickRightButton. unbind reverses this by nulling every field and removing the click listener. A
 * second unbind call throws IllegalStateException.
 */
package com.solvano.lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class GFBEditText_ViewBinding<T extends GFBEditText> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been nulled.
   */
  private View tvRightButtonView;

  @UiThread
  public GFBEditText_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvEditTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'mIvEditTitleIcon'", ImageView.class);
    target.mTvEditTitle = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvEditTitle'", TextView.class);
    target.mEtText = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtText'", EditText.class);
    target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    // Looked up once and used both for the cast field and for the click wiring.
    view = Utils.findRequiredView(source, R.id.tv_right_button, "field 'mTvRightButton' and method 'clickRightButton'");
    target.mTvRightButton = Utils.castView(view, R.id.tv_right_button, "field 'mTvRightButton'", TextView.class);
    tvRightButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach clickRightButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRightButton(clicked);
      }
    });
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_verify_code, "field 'mPbLoading'", ProgressBar.class);
    target.mIvVerifyCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'mIvVerifyCode'", ImageView.class);
    target.mFlRightLayout = Utils.findRequiredViewAsType(source, R.id.fl_right_layout, "field 'mFlRightLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes this check fail on any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvEditTitleIcon = null;
    target.mTvEditTitle = null;
    target.mEtText = null;
    target.mIvRightIcon = null;
    target.mTvRightButton = null;
    target.mPbLoading = null;
    target.mIvVerifyCode = null;
    target.mFlRightLayout = null;

    // Removing the listener lets the button stop referencing the target after unbinding.
    tvRightButtonView.setOnClickListener(null);
    tvRightButtonView = null;

    this.target = null;
  }
}
