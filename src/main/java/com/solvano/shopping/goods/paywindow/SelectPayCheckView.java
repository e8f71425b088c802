/*
 * A selectable payment-method row. It inflates its own layout into itself, binds the child views,
 * then applies the custom XML attributes through its setters, which callers can also use at
 * runtime. Touches are kept from the children, so a tap is handled by the row as a whole. The
 * selected state is carried on the row rather than on the checkbox field.
 */
package com.solvano.shopping.goods.paywindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altevia.gfb.R;

public class SelectPayCheckView extends RelativeLayout {

  @BindView(R.id.chk_pay)
  CheckBox   chkPay;
  @BindView(R.id.iv_pay_logo)
  ImageView  ivPayLogo;
  @BindView(R.id.tv_pay_way)
  TextView   tvPayWay;
  @BindView(R.id.tv_pay_way_explain)
  TextView   tvPayWayExplain;
  @BindView(R.id.iv_recommend)
  ImageView  ivRecommend;//推荐方式
  @BindView(R.id.tv_recommed_tag)
  TextView   mTvRecommonedTag;//推荐方式标签

  public SelectPayCheckView(Context context) {
    // The shorter constructors pass null attributes and a zero default style, so every path ends
    // in the three-argument constructor.
    this(context, null);
  }

  public SelectPayCheckView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectPayCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, com.solvano.shopping.R.layout.shopping_view_select_pay, this);
    // Binding must come after the inflate, since it looks up children under this view. It must
    // come before the setters, which use the bound fields.
    ButterKnife.bind(this);
    //解析自定义属性
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        com.solvano.shopping.R.styleable.SelectPayCheckView, defStyleAttr, 0);
    // Each attribute has a default when absent: not selected, no logo (0), null texts, and the
    // recommend tag hidden.
    setChkPay(typedArray.getBoolean(com.solvano.shopping.R.styleable.SelectPayCheckView_is_select_pay, false));
    setIvPayLogo(typedArray.getResourceId(com.solvano.shopping.R.styleable.SelectPayCheckView_pay_logo, 0));
    setTvPayWay(typedArray.getString(com.solvano.shopping.R.styleable.SelectPayCheckView_pay_way));
    setTvPayWayExplain(typedArray.getString(com.solvano.shopping.R.styleable.SelectPayCheckView_pay_way_explain));
    setIvRecommend(typedArray.getBoolean(com.solvano.shopping.R.styleable.SelectPayCheckView_isnormal, false));
    // The TypedArray is recycled only after all reads are done.
    typedArray.recycle();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true for every event means child views, the checkbox included, never receive
    // touches; the row's own click listener gets them instead.
    return true;
  }

  /**
   * 设置左边选项框选择状态
   */
  public void setChkPay(boolean isSelect) {
    // setSelected on a ViewGroup also passes the state to its children, so their selected-state
    // drawables follow; chkPay's checked flag is not changed.
    setSelected(isSelect);
  }

  /**
   * 设置左边logo
   */
  public void setIvPayLogo(@DrawableRes int resId) {
    if (resId != 0) {//为0时不设置图像
      ivPayLogo.setImageResource(resId);
    }
  }

  /**
   * 设置主要文字
   */
  public void setTvPayWay(String payWay) {
    tvPayWay.setText(payWay);
  }

  /**
   * 设置次要文字
   */
  public void setTvPayWayExplain(String payWayExplain) {
    tvPayWayExplain.setText(payWayExplain);
  }

  /**
   * 设置推荐方式
   */
  public void setIvRecommend(boolean is) {
    // Only the tag text is shown or hidden here; ivRecommend is not touched.
    mTvRecommonedTag.setVisibility(is ? VISIBLE : GONE);
  }

}
