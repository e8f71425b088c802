/*
 * Connects the five views of a RefundApplyAdapter.ViewHolder to their layout widgets and detaches
 * them again. The constructor looks up each id in the source view and writes the typed view into
 * the holder's field. unbind nulls those fields and the stored target, so it can succeed only
 * once.
 */
package com.solvano.shopping.refund.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class RefundApplyAdapter$ViewHolder_ViewBinding<T extends RefundApplyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RefundApplyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is passed so the lookup can name the field in its error when the id is
    // missing or has another type.
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsName'", TextView.class);
    target.tvShopType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'tvShopType'", TextView.class);
    target.tvShopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'tvShopNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.goodsImg = null;
    target.goodsName = null;
    target.tvShopType = null;
    target.tvShopNum = null;
    target.tvPrice = null;

    this.target = null;
  }
}
