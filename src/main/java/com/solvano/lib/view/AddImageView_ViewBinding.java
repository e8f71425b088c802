/*
 * Binds AddImageView's three views from the source hierarchy into the target's fields and routes
 * clicks on the clear icon to clearImage. unbind reverses this by nulling the fields and detaching
 * the click listener.
 */
package com.solvano.lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class AddImageView_ViewBinding<T extends AddImageView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the clear view.
   */
  private View view2131492965;

  @UiThread
  public AddImageView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mImageview = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageview'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClearview' and method 'clearImage'");
    target.mClearview = Utils.castView(view, R.id.iv_clear, "field 'mClearview'", ImageView.class);
    view2131492965 = view;
    // DebouncingOnClickListener filters repeated rapid clicks, so a quick double tap runs
    // clearImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearImage();
      }
    });
    target.mAddText = Utils.findRequiredViewAsType(source, R.id.tv_add_image, "field 'mAddText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageview = null;
    target.mClearview = null;
    target.mAddText = null;

    view2131492965.setOnClickListener(null);
    view2131492965 = null;

    this.target = null;
  }
}
