/*
 * Connects the dialog's layout views to the fields and handlers of a SkuDialog, and detaches them
 * again on unbind. The constructor looks up each required view in the source view, casts it and
 * stores it on the target. For seven of those views it also attaches a listener that forwards to a
 * method on the target. Those seven views are kept in private fields so that unbind can remove
 * their listeners after clearing the target's fields.
 */
package com.solvano.shopping.goods.details.sku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.MaxHeightLinearLayout;
import com.solvano.lib.view.badgeview.BadgeImageButton;
import com.solvano.lib.view.spantextview.SpanTextView;
import com.solvano.shopping.R;

public class SkuDialog_ViewBinding<T extends SkuDialog> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; unbind treats null here as meaning
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Each view-prefixed field holds a view that received a listener and exists only so unbind can
   * detach it. This matters for the dismiss icon and the decor view, which have no field on the
   * target.
   */
  private View viewIbBackHome;

  private View viewIbCart;

  private View viewBtnBuy;

  private View viewBtnAddCart;

  private View viewBtnConfirm;

  private View viewIvDismissIc;

  private View viewFlMyDecorView;

  @UiThread
  public SkuDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type, so the layout must contain every id bound here.
    target.mIvGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods_img, "field 'mIvGoodsImg'", ImageView.class);
    target.mTvPriceRelated = Utils.findRequiredViewAsType(source, R.id.tv_goods_price_related, "field 'mTvPriceRelated'", TextView.class);
    target.mTvLimitedActPrice = Utils.findRequiredViewAsType(source, R.id.tv_limited_time_purchase_price, "field 'mTvLimitedActPrice'", SpanTextView.class);
    target.mTvIsSelected = Utils.findRequiredViewAsType(source, R.id.tv_is_selected, "field 'mTvIsSelected'", TextView.class);
    target.mTvSelectedSku = Utils.findRequiredViewAsType(source, R.id.tv_selected_sku, "field 'mTvSelectedSku'", TextView.class);
    target.mRvSku = Utils.findRequiredViewAsType(source, R.id.rv_sku, "field 'mRvSku'", RecyclerView.class);
    // The view is looked up once and used for both the field and the click handler; the
    // description names both so that a failure message points at either.
    view = Utils.findRequiredView(source, R.id.ib_back_home, "field 'mIbBackHome' and method 'bottomMenuItemClick'");
    target.mIbBackHome = Utils.castView(view, R.id.ib_back_home, "field 'mIbBackHome'", ImageButton.class);
    viewIbBackHome = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // bottomMenuItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuItemClick(p0);
      }
    });
    // The cart, buy, add-to-cart and confirm views follow the same pattern and all forward to
    // bottomMenuItemClick with the clicked view, so one handler serves all five.
    view = Utils.findRequiredView(source, R.id.ib_cart, "field 'mIbCart' and method 'bottomMenuItemClick'");
    target.mIbCart = Utils.castView(view, R.id.ib_cart, "field 'mIbCart'", BadgeImageButton.class);
    viewIbCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'bottomMenuItemClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "field 'mBtnAddCart' and method 'bottomMenuItemClick'");
    target.mBtnAddCart = Utils.castView(view, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
    viewBtnAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuItemClick(p0);
      }
    });
    target.mBtnCartDelet = Utils.findRequiredViewAsType(source, R.id.btn_cart_delet, "field 'mBtnCartDelet'", Button.class);
    target.mMaxHeightParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mMaxHeightParent'", MaxHeightLinearLayout.class);
    target.mIvAnimDrawable = Utils.findRequiredViewAsType(source, R.id.iv_anim_drawable_cache, "field 'mIvAnimDrawable'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'bottomMenuItemClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomMenuItemClick(p0);
      }
    });
    // Bound as a plain View without a cast, so any view type at this id is accepted.
    target.mMoreStyleButtons = Utils.findRequiredView(source, R.id.ll_bottom_tab, "field 'mMoreStyleButtons'");
    // Only a listener is attached here; the view is not stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_dismiss_ic, "method 'dismiss'");
    viewIvDismissIc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_decor_view, "method 'onDecorViewTouch'");
    viewFlMyDecorView = view;
    // Touches are forwarded without debouncing, and the boolean returned by onDecorViewTouch
    // decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onDecorViewTouch(p0, p1);
      }
    });
  }

  /**
   * May run only once, because a second call finds target null and throws. Target fields are
   * nulled first, then every listener is removed so the views stop referring back to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGoodsImg = null;
    target.mTvPriceRelated = null;
    target.mTvLimitedActPrice = null;
    target.mTvIsSelected = null;
    target.mTvSelectedSku = null;
    target.mRvSku = null;
    target.mIbBackHome = null;
    target.mIbCart = null;
    target.mBtnBuy = null;
    target.mBtnAddCart = null;
    target.mBtnCartDelet = null;
    target.mMaxHeightParent = null;
    target.mIvAnimDrawable = null;
    target.mBtnConfirm = null;
    target.mMoreStyleButtons = null;

    viewIbBackHome.setOnClickListener(null);
    viewIbBackHome = null;
    viewIbCart.setOnClickListener(null);
    viewIbCart = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewBtnAddCart.setOnClickListener(null);
    viewBtnAddCart = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewIvDismissIc.setOnClickListener(null);
    viewIvDismissIc = null;
    viewFlMyDecorView.setOnTouchListener(null);
    viewFlMyDecorView = null;

    // Clearing target last is what arms the guard above against a repeated unbind.
    this.target = null;
  }
}
