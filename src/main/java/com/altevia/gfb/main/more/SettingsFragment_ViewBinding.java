/*
 * Takes the fragment's RecyclerView from the view with id rv_settings and assigns it to the
 * fragment's field; unbind clears it again. Calling unbind a second time throws
 * IllegalStateException because target has already been set to null.
 */
package com.altevia.gfb.main.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvSettings = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'mRvSettings'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvSettings = null;

    this.target = null;
  }
}
