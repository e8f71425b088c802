/*
 * Wires a StagingDetailsActivity to its layout. The constructor looks up each required view in the
 * source hierarchy, casts it and stores it in a field of the target. It also attaches debounced
 * click listeners that forward the refresh button to target.clickRefresh() and the share layout to
 * target.sharedToWX(). The two clickable views are kept in private fields so unbind() can detach
 * their listeners later. unbind() nulls every field the constructor set, clears both listeners and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.altevia.gfb.main.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

/**
 * Generic over T so a subclass of StagingDetailsActivity can reuse this binding; target is
 * non-null from construction until unbind().
 */
public class StagingDetailsActivity_ViewBinding<T extends StagingDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the click listener from the refresh button.
   */
  private View refreshView;

  /**
   * Kept so unbind() can remove the click listener from the share layout.
   */
  private View shareWxView;

  @UiThread
  public StagingDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string only names the field in that error message.
    target.mProgress0 = Utils.findRequiredViewAsType(source, R.id.stage_progress_0, "field 'mProgress0'", StageProgressView.class);
    target.mProgress1 = Utils.findRequiredViewAsType(source, R.id.stage_progress_1, "field 'mProgress1'", StageProgressView.class);
    target.mProgress2 = Utils.findRequiredViewAsType(source, R.id.stage_progress_2, "field 'mProgress2'", StageProgressView.class);
    target.mProgress3 = Utils.findRequiredViewAsType(source, R.id.stage_progress_3, "field 'mProgress3'", StageProgressView.class);
    target.mLayoutHouseInfo = Utils.findRequiredView(source, R.id.layout_house_info, "field 'mLayoutHouseInfo'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // The view is looked up once, then cast for the field and reused for the listener, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mButton' and method 'clickRefresh'");
    target.mButton = Utils.castView(view, R.id.btn_refresh, "field 'mButton'", Button.class);
    refreshView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive while an earlier click is still
    // being handled, so a quick double tap triggers clickRefresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
    target.bankLogo = Utils.findRequiredViewAsType(source, R.id.tv_bank_logo, "field 'bankLogo'", ImageView.class);
    target.bankBg = Utils.findRequiredViewAsType(source, R.id.iv_bank_backgroud, "field 'bankBg'", ImageView.class);
    target.bankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'bankInfo'", TextView.class);
    target.withdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'withdrawAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share_wx, "field 'shareWx' and method 'sharedToWX'");
    target.shareWx = Utils.castView(view, R.id.layout_share_wx, "field 'shareWx'", RelativeLayout.class);
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedToWX();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that are already cleared, so a repeated unbind() fails loudly
    // rather than touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgress0 = null;
    target.mProgress1 = null;
    target.mProgress2 = null;
    target.mProgress3 = null;
    target.mLayoutHouseInfo = null;
    target.mName = null;
    target.mAddress = null;
    target.scrollview = null;
    target.mButton = null;
    target.bankLogo = null;
    target.bankBg = null;
    target.bankInfo = null;
    target.withdrawAmount = null;
    target.shareWx = null;

    // Listeners are removed before the references are dropped, because the anonymous listeners
    // capture target and would otherwise keep it reachable through the views.
    refreshView.setOnClickListener(null);
    refreshView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;

    this.target = null;
  }
}
