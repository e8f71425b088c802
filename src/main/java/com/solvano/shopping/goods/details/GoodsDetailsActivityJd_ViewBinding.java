/*
 * Connects GoodsDetailsActivityJd to its layout. The constructor finds each required view in
 * source by id, casts it to the expected type and stores it in the matching target field.
 * Clickable views also get a DebouncingOnClickListener that calls a target method, and are kept in
 * private fields. unbind reverses this: it nulls every target field, removes the listeners from
 * the kept views and clears target. The binding therefore holds state from construction until one
 * unbind, and a second unbind throws.
 */
package com.solvano.shopping.goods.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.TabView;
import com.solvano.lib.view.TabViewWithIcon;
import com.solvano.lib.view.badgeview.BadgeImageButton;
import com.solvano.lib.view.dragbottomtoplayout.DragTopAndBottomLayout;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.lib.view.viewpagerhelper.SwitchScrollingViewPager;
import com.solvano.shopping.R;

/**
 * Generic over T so the binding also serves subclasses of the activity.
 */
public class GoodsDetailsActivityJd_ViewBinding<T extends GoodsDetailsActivityJd> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each private View field exists only so unbind can remove the click listener installed on it.
   */
  private View downPaymentView;

  private View skuSelectionView;

  private View shippingAddressView;

  private View featureView;

  private View backHomeView;

  private View cartView;

  private View buyView;

  private View addCartView;

  private View activitysView;

  private View discountReceiveView;

  @UiThread
  public GoodsDetailsActivityJd_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'mTabView'", TabView.class);
    target.mVpProductImg = Utils.findRequiredViewAsType(source, R.id.vp_product_img, "field 'mVpProductImg'", SwitchScrollingViewPager.class);
    target.mTvIndexAndCount = Utils.findRequiredViewAsType(source, R.id.tv_index_and_count, "field 'mTvIndexAndCount'", TextView.class);
    target.mTvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'", TextView.class);
    target.mTvGoodsSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_subtitle, "field 'mTvGoodsSubtitle'", TextView.class);
    // Views that are both a field and a click source are found once with findRequiredView, then
    // cast. This lets the same instance receive the listener and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_goods_down_payment, "field 'mTvGoodsDownPayment' and method 'clickDownPaymentIntroduction'");
    target.mTvGoodsDownPayment = Utils.castView(view, R.id.tv_goods_down_payment, "field 'mTvGoodsDownPayment'", TextView.class);
    downPaymentView = view;
    // butterknife's DebouncingOnClickListener ignores a click that arrives before clicks are
    // re-enabled on the next main-thread pass, so quick double taps trigger one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDownPaymentIntroduction();
      }
    });
    target.mSivGoodsPrice = Utils.findRequiredViewAsType(source, R.id.siv_goods_price, "field 'mSivGoodsPrice'", SelectableItemView.class);
    view = Utils.findRequiredView(source, R.id.siv_sku_selection, "field 'mSivSkuSelection' and method 'chooseSku'");
    target.mSivSkuSelection = Utils.castView(view, R.id.siv_sku_selection, "field 'mSivSkuSelection'", SelectableItemView.class);
    skuSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // chooseSku receives the clicked view because three views route to it (sku selection, buy
        // and add-to-cart), and the target can tell them apart by this argument.
        target.chooseSku(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_shipping_address, "field 'mSivShippingAddress' and method 'selectAddress'");
    target.mSivShippingAddress = Utils.castView(view, R.id.siv_shipping_address, "field 'mSivShippingAddress'", SelectableItemView.class);
    shippingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAddress();
      }
    });
    target.mTvGoodsAddressStatus = Utils.findRequiredViewAsType(source, R.id.tv_goods_address_status, "field 'mTvGoodsAddressStatus'", TextView.class);
    // The feature tab is typed as TabViewWithIcon and opens the introduction when tapped.
    view = Utils.findRequiredView(source, R.id.tab_view_feature, "field 'mTabViewWithIcon' and method 'seeIntroduction'");
    target.mTabViewWithIcon = Utils.castView(view, R.id.tab_view_feature, "field 'mTabViewWithIcon'", TabViewWithIcon.class);
    featureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeIntroduction();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back_home, "field 'mIbBackHome' and method 'clickBackHome'");
    target.mIbBackHome = Utils.castView(view, R.id.ib_back_home, "field 'mIbBackHome'", ImageButton.class);
    backHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cart, "field 'mIbCart' and method 'openCart'");
    target.mIbCart = Utils.castView(view, R.id.ib_cart, "field 'mIbCart'", BadgeImageButton.class);
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'chooseSku'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The buy button shares chooseSku with the sku row and the add-to-cart button.
        target.chooseSku(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'chooseSku'");
    target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The add-to-cart button also calls chooseSku, passing itself as the view.
        target.chooseSku(v);
      }
    });
    // This button is bound as a field only, with no click wiring here.
    target.mBtnCartDelet = Utils.findRequiredViewAsType(source, R.id.btn_cart_delet, "field 'mBtnCartDelet'", Button.class);
    target.mLlBottomTab = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tab, "field 'mLlBottomTab'", LinearLayout.class);
    target.mDblGoodsDescLayout = Utils.findRequiredViewAsType(source, R.id.dbl_goods_desc_layout, "field 'mDblGoodsDescLayout'", DragTopAndBottomLayout.class);
    target.mNotRepertoryTip = Utils.findRequiredViewAsType(source, R.id.tv_not_repertory_tip, "field 'mNotRepertoryTip'", TextView.class);
    target.mTvActivityDiscountsTag = Utils.findRequiredViewAsType(source, R.id.tv_activity_discounts_tag, "field 'mTvActivityDiscountsTag'", TextView.class);
    target.mTvActivityDiscountsDesc = Utils.findRequiredViewAsType(source, R.id.tv_activity_discounts_desc, "field 'mTvActivityDiscountsDesc'", TextView.class);
    // The activities row both fills a field and calls seeActivities on tap.
    view = Utils.findRequiredView(source, R.id.rl_activitys, "field 'mRlActivitys' and method 'seeActivities'");
    target.mRlActivitys = Utils.castView(view, R.id.rl_activitys, "field 'mRlActivitys'", RelativeLayout.class);
    activitysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeActivities();
      }
    });
    // The ll_discount id is bound as a FrameLayout despite its name.
    target.mLlDiscountCoupon = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'mLlDiscountCoupon'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_discount_receive, "field 'mTvDiscountReceive' and method 'seeDiscount'");
    // The discount receive view is cast to SelectableItemView, not TextView.
    target.mTvDiscountReceive = Utils.castView(view, R.id.tv_discount_receive, "field 'mTvDiscountReceive'", SelectableItemView.class);
    discountReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeDiscount();
      }
    });
    target.mLlDiscountContainer = Utils.findRequiredViewAsType(source, R.id.ll_discounts_container, "field 'mLlDiscountContainer'", LinearLayout.class);
    // The limited-time block views are bound without listeners; the target updates them directly.
    target.mRlLimitedTimePurchase = Utils.findRequiredViewAsType(source, R.id.rl_limited_time_purchase, "field 'mRlLimitedTimePurchase'", RelativeLayout.class);
    target.mTvLimitedPurchaseDesc = Utils.findRequiredViewAsType(source, R.id.tv_limited_purchase_desc, "field 'mTvLimitedPurchaseDesc'", SpanTextView.class);
    target.mTvLimitedPurchaseCountDownTime = Utils.findRequiredViewAsType(source, R.id.tv_limited_purchase_count_down_time, "field 'mTvLimitedPurchaseCountDownTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used so the fields can be cleared while target is still reachable.
    T target = this.target;
    // A second unbind fails fast, because the kept views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the activity drop its references to the views.
    target.mTabView = null;
    target.mVpProductImg = null;
    target.mTvIndexAndCount = null;
    target.mTvGoodsTitle = null;
    target.mTvGoodsSubtitle = null;
    target.mTvGoodsDownPayment = null;
    target.mSivGoodsPrice = null;
    target.mSivSkuSelection = null;
    target.mSivShippingAddress = null;
    target.mTvGoodsAddressStatus = null;
    target.mTabViewWithIcon = null;
    target.mIbBackHome = null;
    target.mIbCart = null;
    target.mBtnBuy = null;
    target.mBtnAddCart = null;
    target.mBtnCartDelet = null;
    target.mLlBottomTab = null;
    target.mDblGoodsDescLayout = null;
    target.mNotRepertoryTip = null;
    target.mTvActivityDiscountsTag = null;
    target.mTvActivityDiscountsDesc = null;
    target.mRlActivitys = null;
    target.mLlDiscountCoupon = null;
    target.mTvDiscountReceive = null;
    target.mLlDiscountContainer = null;
    target.mRlLimitedTimePurchase = null;
    target.mTvLimitedPurchaseDesc = null;
    target.mTvLimitedPurchaseCountDownTime = null;

    // The anonymous listeners capture target, so removing them stops the kept views from referring
    // to the activity.
    downPaymentView.setOnClickListener(null);
    downPaymentView = null;
    skuSelectionView.setOnClickListener(null);
    skuSelectionView = null;
    shippingAddressView.setOnClickListener(null);
    shippingAddressView = null;
    featureView.setOnClickListener(null);
    featureView = null;
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
    activitysView.setOnClickListener(null);
    activitysView = null;
    discountReceiveView.setOnClickListener(null);
    discountReceiveView = null;

    // Clearing target arms the guard above for any later call.
    this.target = null;
  }
}
