/*
 * Binds the six child views of a SelectPayCheckView to its fields by id and type, and unbind
 * clears them again. A missing id, or a view of a different class, makes construction throw. No
 * listeners are attached here, so unbind only has the fields and the target to release.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class SelectPayCheckView_ViewBinding<T extends SelectPayCheckView> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPayCheckView_ViewBinding(T target, View source) {
    this.target = target;

    // Runs against the row's own inflated children, so source must already contain the row layout.
    target.chkPay = Utils.findRequiredViewAsType(source, R.id.chk_pay, "field 'chkPay'", CheckBox.class);
    target.ivPayLogo = Utils.findRequiredViewAsType(source, R.id.iv_pay_logo, "field 'ivPayLogo'", ImageView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.tvPayWayExplain = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_explain, "field 'tvPayWayExplain'", TextView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    target.mTvRecommonedTag = Utils.findRequiredViewAsType(source, R.id.tv_recommed_tag, "field 'mTvRecommonedTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chkPay = null;
    target.ivPayLogo = null;
    target.tvPayWay = null;
    target.tvPayWayExplain = null;
    target.ivRecommend = null;
    target.mTvRecommonedTag = null;

    this.target = null;
  }
}
