/*
 * Attaches a SelectPayFragment's title, back icon, amount text and three option rows from its
 * layout by id and type, and unbind nulls them. Click handling for these views is set up in the
 * fragment itself, so no listeners are stored or removed here.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class SelectPayFragment_ViewBinding<T extends SelectPayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPayFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSumMoney = Utils.findRequiredViewAsType(source, R.id.tv_sum_money, "field 'tvSumMoney'", TextView.class);
    // The three rows are bound as SelectPayCheckView, so these ids must refer to that class in the
    // layout.
    target.chkQuhua = Utils.findRequiredViewAsType(source, R.id.chk_quhua, "field 'chkQuhua'", SelectPayCheckView.class);
    target.chkUnionpay = Utils.findRequiredViewAsType(source, R.id.chk_unionpay, "field 'chkUnionpay'", SelectPayCheckView.class);
    target.chkAliPay = Utils.findRequiredViewAsType(source, R.id.chk_alipay, "field 'chkAliPay'", SelectPayCheckView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.ivBack = null;
    target.tvSumMoney = null;
    target.chkQuhua = null;
    target.chkUnionpay = null;
    target.chkAliPay = null;

    this.target = null;
  }
}
