/*
 * Binds CIAuthStatusFragment's four view fields from an inflated layout and routes button taps to
 * onButtonClick through a debouncing listener. unbind undoes both and can succeed only once.
 */
package com.altevia.gfb.main.etakeout.ci.cistatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class CIAuthStatusFragment_ViewBinding<T extends CIAuthStatusFragment> implements Unbinder {
  protected T target;

  private View btnView;

  @UiThread
  public CIAuthStatusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvTipsImg = Utils.findRequiredViewAsType(source, R.id.iv_tips_img, "field 'mIvTipsImg'", ImageView.class);
    View view;
    // The button view is kept in btnView so that unbind can detach its listener after the target's
    // field has been cleared.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onButtonClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    target.mTvStateDesc = Utils.findRequiredViewAsType(source, R.id.tv_state_desc, "field 'mTvStateDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;
    target.mIvTipsImg = null;
    target.mBtn = null;
    target.mTvStateDesc = null;

    // Detaching the listener stops a late tap from calling into a fragment whose view fields are
    // already null.
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
