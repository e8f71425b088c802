/*
 * Connects MineFragment to its inflated layout: the constructor looks up each id, assigns the
 * matching field, and keeps a reference to each clickable view after attaching a listener. Every
 * listener forwards to the fragment's single `onClick`, which switches on the view id. `unbind`
 * must be called once to undo all of this: it nulls the fragment's fields, detaches the listeners
 * and drops the target. The required lookups throw when an id is missing from the layout or has
 * the wrong type, so the layout and these lookups must change together.
 */
package com.altevia.gfb.main.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null only between construction and `unbind`, which uses it to detect a second call.
   */
  protected T target;

  /**
   * Clickable views are kept here only so that `unbind` can remove their listeners; fields such as
   * `mBankCard` on the fragment are nulled separately.
   */
  private View viewMyBankCard;

  private View viewDepositRecord;

  private View viewLimit;

  private View viewIvAct;

  private View viewMsgLayout;

  private View viewWaitRepay;

  private View viewHelpCenter;

  private View viewPwdManager;

  private View viewLayoutRepay;

  private View viewLayoutLoan;

  private View viewLayoutMyCard;

  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the exception message if the id is absent, naming the
    // field that could not be bound.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.ivRealTag = Utils.findRequiredViewAsType(source, R.id.iv_real_tag, "field 'ivRealTag'", ImageView.class);
    target.myPhoto = Utils.findRequiredViewAsType(source, R.id.mine_head_photo, "field 'myPhoto'", ImageView.class);
    target.mTvLendNum = Utils.findRequiredViewAsType(source, R.id.tv_lend_num, "field 'mTvLendNum'", TextView.class);
    target.mTvRepayNum = Utils.findRequiredViewAsType(source, R.id.tv_repay_num, "field 'mTvRepayNum'", TextView.class);
    target.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.tv_card_count, "field 'mTvCardCount'", TextView.class);
    target.mTvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_amount, "field 'mTvAvailableAmount'", TextView.class);
    target.mTvScheduleAmount = Utils.findRequiredViewAsType(source, R.id.tv_schedule_amount, "field 'mTvScheduleAmount'", TextView.class);
    target.mTvBankCount = Utils.findRequiredViewAsType(source, R.id.my_bank_count, "field 'mTvBankCount'", TextView.class);
    // Views that are both a field and a click target are looked up once, cast for the field,
    // remembered for `unbind`, and then given a listener.
    view = Utils.findRequiredView(source, R.id.my_bank_card, "field 'mBankCard' and method 'onClick'");
    target.mBankCard = Utils.castView(view, R.id.my_bank_card, "field 'mBankCard'", RelativeLayout.class);
    viewMyBankCard = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches `onClick` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutAskfor = Utils.findRequiredViewAsType(source, R.id.layout_askfor, "field 'layoutAskfor'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_deposit_record, "field 'layoutDepositRecord' and method 'onClick'");
    target.layoutDepositRecord = Utils.castView(view, R.id.layout_deposit_record, "field 'layoutDepositRecord'", RelativeLayout.class);
    viewDepositRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pauseService = Utils.findRequiredViewAsType(source, R.id.pause_service, "field 'pauseService'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.limit, "field 'limit' and method 'onClick'");
    target.limit = Utils.castView(view, R.id.limit, "field 'limit'", Button.class);
    viewLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tv_bill_date, "field 'tvBillDate'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.myHeadBack = Utils.findRequiredViewAsType(source, R.id.my_head_back, "field 'myHeadBack'", ImageView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_act, "field 'ivAct' and method 'onClick'");
    target.ivAct = Utils.castView(view, R.id.iv_act, "field 'ivAct'", ImageView.class);
    viewIvAct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These ids have click handling but no field on the fragment, so only the listener and its
    // view reference are kept.
    view = Utils.findRequiredView(source, R.id.my_msg_layout, "method 'onClick'");
    viewMsgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wait_repay, "method 'onClick'");
    viewWaitRepay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_center, "method 'onClick'");
    viewHelpCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_pwd_manager, "method 'onClick'");
    viewPwdManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_repay, "method 'onClick'");
    viewLayoutRepay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_loan, "method 'onClick'");
    viewLayoutLoan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_card, "method 'onClick'");
    viewLayoutMyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because `target` was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after its layout is destroyed;
    // after this, any fragment code that touches them would hit a NullPointerException.
    target.userName = null;
    target.ivRealTag = null;
    target.myPhoto = null;
    target.mTvLendNum = null;
    target.mTvRepayNum = null;
    target.mTvCardCount = null;
    target.mTvAvailableAmount = null;
    target.mTvScheduleAmount = null;
    target.mTvBankCount = null;
    target.mBankCard = null;
    target.layoutAskfor = null;
    target.layoutDepositRecord = null;
    target.pauseService = null;
    target.limit = null;
    target.tvBillDate = null;
    target.tvDate = null;
    target.tvMoney = null;
    target.myHeadBack = null;
    target.tvPause = null;
    target.ivAct = null;

    // Listeners are detached before the references are dropped, so views that are still alive can
    // no longer call into the fragment.
    viewMyBankCard.setOnClickListener(null);
    viewMyBankCard = null;
    viewDepositRecord.setOnClickListener(null);
    viewDepositRecord = null;
    viewLimit.setOnClickListener(null);
    viewLimit = null;
    viewIvAct.setOnClickListener(null);
    viewIvAct = null;
    viewMsgLayout.setOnClickListener(null);
    viewMsgLayout = null;
    viewWaitRepay.setOnClickListener(null);
    viewWaitRepay = null;
    viewHelpCenter.setOnClickListener(null);
    viewHelpCenter = null;
    viewPwdManager.setOnClickListener(null);
    viewPwdManager = null;
    viewLayoutRepay.setOnClickListener(null);
    viewLayoutRepay = null;
    viewLayoutLoan.setOnClickListener(null);
    viewLayoutLoan = null;
    viewLayoutMyCard.setOnClickListener(null);
    viewLayoutMyCard = null;

    // Cleared last, so the guard at the top only takes effect once every field and listener has
    // been released.
    this.target = null;
  }
}
