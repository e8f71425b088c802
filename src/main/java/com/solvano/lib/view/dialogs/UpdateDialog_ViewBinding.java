/*
 * Connects an UpdateDialog to its content view and clears the link again in unbind. The
 * constructor looks up seven views and assigns them to the dialog's fields. Each lookup fails with
 * an exception naming the field when its id is absent or the view has the wrong type. unbind
 * throws if it is called a second time.
 */
package com.solvano.lib.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mClose'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'mContentView'", TextView.class);
    // mLineView is looked up without a type check, because any View fits the field.
    target.mLineView = Utils.findRequiredView(source, R.id.v_middle, "field 'mLineView'");
    target.mNegativeBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNegativeBtn'", Button.class);
    target.mPositiveBtn = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'mPositiveBtn'", Button.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind, the dialog's getters return null and its setters only store values, because
    // they check the views for null.
    target.mClose = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mLineView = null;
    target.mNegativeBtn = null;
    target.mPositiveBtn = null;
    target.mBottomLayout = null;

    this.target = null;
  }
}
