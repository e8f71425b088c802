/*
 * ButterKnife binding for OptionsItemView. It assigns the icon, title and subtitle fields by id
 * from the given view tree, failing if a view is missing or of the wrong type. unbind nulls them
 * and throws if called again.
 */
package com.altevia.gfb.main.etakeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class OptionsItemView_ViewBinding<T extends OptionsItemView> implements Unbinder {
  protected T target;

  @UiThread
  public OptionsItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'mIvTitleIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTitleIcon = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;

    // Clearing the target marks these bindings as released for the check in unbind.
    this.target = null;
  }
}
