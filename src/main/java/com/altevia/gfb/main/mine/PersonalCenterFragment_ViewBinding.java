/*
 * Connects a PersonalCenterFragment's layout views to the fragment's fields and sends their clicks
 * to its methods. The constructor looks up each view by id in source and assigns it to the target.
 * For each clickable view it also keeps its own reference and installs a debouncing listener that
 * calls the target. unbind undoes this: it nulls the target's fields, removes every listener it
 * installed and drops its references, and it can run only once per binding.
 */
package com.altevia.gfb.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.ScrollViewWithScrollCallback;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.badgeview.BadgeButton;
import com.altevia.gfb.R;

/**
 * T lets one binding serve PersonalCenterFragment and its subclasses. target is held until unbind
 * clears it, and a cleared target marks the binding as spent.
 */
public class PersonalCenterFragment_ViewBinding<T extends PersonalCenterFragment> implements Unbinder {
  protected T target;

  /**
   * These fields keep each clickable view only so that unbind can remove its listener. Views bound
   * just for display are not kept here.
   */
  private View sendGoodsView;

  private View obligationView;

  private View signItView;

  private View couponsView;

  private View headPhotoView;

  private View openVipView;

  private View extensionView;

  private View personAuthView;

  private View seeBillView;

  private View bankManagerView;

  private View vaultView;

  private View addressView;

  private View seeOrdersView;

  private View helpCenterView;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException, naming the field or
   * method, when the id is missing from source. The typed lookups also throw when the view has
   * another class, so a layout change fails here instead of as a later null.
   */
  @UiThread
  public PersonalCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srfl_refresh, "field 'mRefreshLayout'", AutoSwipeRefreshLayout.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollViewWithScrollCallback.class);
    // Four views call toMyOrder: this button, obligation, sign-it and see-orders. Each passes the
    // clicked view, which is the only thing that tells toMyOrder which of them was pressed.
    view = Utils.findRequiredView(source, R.id.btn_to_send_goods, "field 'mBtnSendGoods' and method 'toMyOrder'");
    target.mBtnSendGoods = Utils.castView(view, R.id.btn_to_send_goods, "field 'mBtnSendGoods'", BadgeButton.class);
    sendGoodsView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled
    // clicking, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_obligation, "field 'mBtnObligation' and method 'toMyOrder'");
    target.mBtnObligation = Utils.castView(view, R.id.btn_obligation, "field 'mBtnObligation'", BadgeButton.class);
    obligationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_sign_it, "field 'mBtnToSignIt' and method 'toMyOrder'");
    target.mBtnToSignIt = Utils.castView(view, R.id.btn_to_sign_it, "field 'mBtnToSignIt'", BadgeButton.class);
    signItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupons, "field 'mCoupons' and method 'showUserCoupons'");
    target.mCoupons = Utils.castView(view, R.id.tv_coupons, "field 'mCoupons'", SelectableItemView.class);
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showUserCoupons();
      }
    });
    // The head photo is both a field and a click source that calls toSetHeaderPhoto. mHead, bound
    // just after it, is a plain View with no type check and no listener.
    view = Utils.findRequiredView(source, R.id.iv_head_photo, "field 'mHeadPhoto' and method 'toSetHeaderPhoto'");
    target.mHeadPhoto = Utils.castView(view, R.id.iv_head_photo, "field 'mHeadPhoto'", ImageView.class);
    headPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetHeaderPhoto();
      }
    });
    target.mHeadName = Utils.findRequiredViewAsType(source, R.id.tv_head_name, "field 'mHeadName'", TextView.class);
    target.mHead = Utils.findRequiredView(source, R.id.rl_head, "field 'mHead'");
    target.ivHeadCrown = Utils.findRequiredViewAsType(source, R.id.iv_head_crown, "field 'ivHeadCrown'", ImageView.class);
    target.tvVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'tvVipDesc'", TextView.class);
    // ivHeadCrown and tvVipDesc above are bound for display only. tvOpenVip is the clickable one
    // and calls openVipCenter.
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'openVipCenter'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVipCenter();
      }
    });
    target.mTopBg = Utils.findRequiredViewAsType(source, R.id.iv_photo_bg, "field 'mTopBg'", ImageView.class);
    // The extension image calls showExtensionPage. The divider, group and text bound after it get
    // no listener, and the divider and group are untyped Views.
    view = Utils.findRequiredView(source, R.id.iv_extension, "field 'mExtensionImage' and method 'showExtensionPage'");
    target.mExtensionImage = Utils.castView(view, R.id.iv_extension, "field 'mExtensionImage'", ImageView.class);
    extensionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExtensionPage();
      }
    });
    target.mExtensionDivider = Utils.findRequiredView(source, R.id.iv_extension_divider, "field 'mExtensionDivider'");
    target.mExtensionGroup = Utils.findRequiredView(source, R.id.rl_extension_group, "field 'mExtensionGroup'");
    target.mExtensionText = Utils.findRequiredViewAsType(source, R.id.tv_extension_text, "field 'mExtensionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_person_auth, "field 'mPersonAuth' and method 'showPersonAuth'");
    target.mPersonAuth = Utils.castView(view, R.id.tv_person_auth, "field 'mPersonAuth'", SelectableItemView.class);
    personAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPersonAuth();
      }
    });
    // From here on each view is wired only for its click and is never stored on the target, so the
    // fragment cannot reach these six through fields. The see-bill row calls myOrder, a different
    // method from toMyOrder.
    view = Utils.findRequiredView(source, R.id.tv_see_bill, "method 'myOrder'");
    seeBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_orders, "method 'toMyOrder'");
    seeOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "method 'gotoAddressManage'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoAddressManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_manager, "method 'bankManager'");
    bankManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bankManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_center, "method 'helpCenter'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.helpCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vault, "method 'showMyVault'");
    vaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyVault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets go of the view hierarchy, so the fragment must not use
    // these fields after unbind.
    target.mRefreshLayout = null;
    target.mSvContent = null;
    target.mBtnSendGoods = null;
    target.mBtnObligation = null;
    target.mBtnToSignIt = null;
    target.mCoupons = null;
    target.mHeadPhoto = null;
    target.mHeadName = null;
    target.mHead = null;
    target.ivHeadCrown = null;
    target.tvVipDesc = null;
    target.tvOpenVip = null;
    target.mTopBg = null;
    target.mExtensionImage = null;
    target.mExtensionDivider = null;
    target.mExtensionGroup = null;
    target.mExtensionText = null;
    target.mPersonAuth = null;

    // Removing each listener matters as well as dropping the reference, because each listener
    // captured target and would otherwise keep the fragment reachable from its view.
    sendGoodsView.setOnClickListener(null);
    sendGoodsView = null;
    obligationView.setOnClickListener(null);
    obligationView = null;
    signItView.setOnClickListener(null);
    signItView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    headPhotoView.setOnClickListener(null);
    headPhotoView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
    extensionView.setOnClickListener(null);
    extensionView = null;
    personAuthView.setOnClickListener(null);
    personAuthView = null;
    seeBillView.setOnClickListener(null);
    seeBillView = null;
    seeOrdersView.setOnClickListener(null);
    seeOrdersView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    bankManagerView.setOnClickListener(null);
    bankManagerView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    vaultView.setOnClickListener(null);
    vaultView = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
