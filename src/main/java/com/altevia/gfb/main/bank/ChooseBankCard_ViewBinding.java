/*
 * Looks up the bank ListView in the inflated layout, assigns it to ChooseBankCard's lvBank, and
 * clears it again on unbind. The lookup throws if lv_bank is missing or is not a ListView, and a
 * second unbind throws because target is already null.
 */
package com.altevia.gfb.main.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ChooseBankCard_ViewBinding<T extends ChooseBankCard> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseBankCard_ViewBinding(T target, View source) {
    this.target = target;

    target.lvBank = Utils.findRequiredViewAsType(source, R.id.lv_bank, "field 'lvBank'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvBank = null;

    this.target = null;
  }
}
