/*
 * Looks up the fragment's list, sticky header, letter popup and side bar in the inflated layout by
 * resource id, and nulls them again on unbind. Each lookup is required, so a layout that lacks any
 * of the four views fails at bind time instead of leaving a null field.
 */
package com.solvano.shopping.address.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.SideBar;
import com.solvano.shopping.R;

public class PlaceOfReceiptFrag_ViewBinding<T extends PlaceOfReceiptFrag> implements Unbinder {
  protected T target;

  @UiThread
  public PlaceOfReceiptFrag_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.flagText = Utils.findRequiredViewAsType(source, R.id.flag_text, "field 'flagText'", TextView.class);
    target.sidedialog = Utils.findRequiredViewAsType(source, R.id.sidedialog, "field 'sidedialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCity = null;
    target.flagText = null;
    target.sidedialog = null;
    target.sidebar = null;

    this.target = null;
  }
}
