/*
 * Binds a PlaceHolder's two TextViews from the inflated row by resource id and releases them
 * again; the holder's constructor triggers this through ButterKnife.bind.
 */
package com.solvano.shopping.address.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class PlaceOfReceiptFrag$PlaceHolder_ViewBinding<T extends PlaceOfReceiptFrag.PlaceHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlaceOfReceiptFrag$PlaceHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'cityName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: it nulls both fields and the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityName = null;
    target.tvTag = null;

    this.target = null;
  }
}
