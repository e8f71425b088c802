/*
 * Looks up the five views of one goods row by id and stores them in an
 * OrderChildAdapter.ViewHolder, throwing if any is missing or of another type; unbind nulls those
 * fields once, and a second call throws IllegalStateException.
 */
package com.solvano.shopping.orders.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class OrderChildAdapter$ViewHolder_ViewBinding<T extends OrderChildAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderChildAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string appears only in the exception message when its view is missing or
    // mistyped.
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsName'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'goodsType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.shopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'shopNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImg = null;
    target.goodsName = null;
    target.goodsType = null;
    target.price = null;
    target.shopNum = null;

    // Dropping target marks the binding as spent for the null check above.
    this.target = null;
  }
}
