/*
 * Wires the cart fragment's views into ShopCartFragment fields by id and sends taps on the
 * pay-or-delete button to the fragment's onClick. The constructor must run before those fields are
 * read. unbind clears the fields and the one listener, and throws if it is called a second time.
 */
package com.solvano.shopping.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> implements Unbinder {
  protected T target;

  /**
   * The only clickable view; kept so unbind can remove its listener after the fragment field is
   * cleared.
   */
  private View viewPayOrDelete;

  @UiThread
  public ShopCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'checkBox'", CheckBox.class);
    View view;
    // Found uncast for the listener, then cast to TextView for the field; a missing id makes Utils
    // throw with this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_pay_or_delete, "field 'payOrDelete' and method 'onClick'");
    target.payOrDelete = Utils.castView(view, R.id.btn_pay_or_delete, "field 'payOrDelete'", TextView.class);
    viewPayOrDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'totalAmount'", TextView.class);
    // bottomLayout stays a plain View, unlike the typed fields around it.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.mAmountDetailed = Utils.findRequiredViewAsType(source, R.id.tv_amount_detailed, "field 'mAmountDetailed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.checkBox = null;
    target.payOrDelete = null;
    target.totalAmount = null;
    target.bottomLayout = null;
    target.mAmountDetailed = null;

    // The anonymous listener holds target, so it is removed before its handle is dropped.
    viewPayOrDelete.setOnClickListener(null);
    viewPayOrDelete = null;

    this.target = null;
  }
}
