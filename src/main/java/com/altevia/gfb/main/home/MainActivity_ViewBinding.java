package com.altevia.gfb.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.ExRadioGroup;
import com.altevia.gfb.R;

/**
 * Binds MainActivity's tab group: the constructor looks up rg_tab in the source view as an
 * ExRadioGroup and stores it on the target. unbind clears that field and the target reference,
 * throwing IllegalStateException on a second call.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rg_tab is missing or is not an ExRadioGroup; the
    // description string names the field in that error.
    target.mRbTabGroup = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRbTabGroup'", ExRadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRbTabGroup = null;

    this.target = null;
  }
}
