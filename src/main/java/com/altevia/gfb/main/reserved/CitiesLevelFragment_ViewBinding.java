/*
 * Looks up the single ListView field of a CitiesLevelFragment by id when constructed and nulls it
 * on unbind. A second unbind throws IllegalStateException, because target is cleared after the
 * first one.
 */
package com.altevia.gfb.main.reserved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class CitiesLevelFragment_ViewBinding<T extends CitiesLevelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CitiesLevelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvCitys = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCitys'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvCitys = null;

    this.target = null;
  }
}
