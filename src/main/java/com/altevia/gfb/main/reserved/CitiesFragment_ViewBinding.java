/*
 * Binds the four view fields of a CitiesFragment from its inflated layout by id, and clears them
 * again on unbind. findRequiredViewAsType fails if a required id is missing or has the wrong type.
 */
package com.altevia.gfb.main.reserved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.SideBar;
import com.altevia.gfb.R;

public class CitiesFragment_ViewBinding<T extends CitiesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CitiesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    target.flagText = Utils.findRequiredViewAsType(source, R.id.flag_text, "field 'flagText'", TextView.class);
    target.sidedialog = Utils.findRequiredViewAsType(source, R.id.sidedialog, "field 'sidedialog'", TextView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCity = null;
    target.flagText = null;
    target.sidedialog = null;
    target.sidebar = null;

    // Clearing target marks the bindings as released for the check above.
    this.target = null;
  }
}
