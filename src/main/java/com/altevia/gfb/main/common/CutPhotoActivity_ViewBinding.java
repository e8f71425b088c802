/*
 * Binds CutPhotoActivity's crop view: the constructor stores the required CutImageView with id img
 * in target.cut_img, and unbind() nulls that field and the target, throwing IllegalStateException
 * if called twice.
 */
package com.altevia.gfb.main.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.CutImageView;
import com.altevia.gfb.R;

public class CutPhotoActivity_ViewBinding<T extends CutPhotoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CutPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cut_img = Utils.findRequiredViewAsType(source, R.id.img, "field 'cut_img'", CutImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cut_img = null;

    this.target = null;
  }
}
