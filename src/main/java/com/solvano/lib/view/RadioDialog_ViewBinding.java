/*
 * Fills the four view fields of a RadioDialog from a source view by id and clears them again on
 * unbind. Each lookup uses ButterKnife's required-view helper, which throws if the id is missing
 * or the view has a different type, naming the field in the message.
 */
package com.solvano.lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;
import com.solvano.lib.view.wheelview.WheelView;

public class RadioDialog_ViewBinding<T extends RadioDialog> implements Unbinder {
  protected T target;

  @UiThread
  public RadioDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'mWheelView'", WheelView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirm'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mWheelView = null;
    target.mConfirm = null;
    target.ivClose = null;

    // Dropping the reference means this binding no longer holds the dialog.
    this.target = null;
  }
}
