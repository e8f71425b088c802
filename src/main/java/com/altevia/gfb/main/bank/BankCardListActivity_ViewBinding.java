/*
 * Connects BankCardListActivity's annotated fields to views found under a layout root and routes
 * clicks on the change-card button to changeBankCard. The constructor must run after the layout
 * exists, because each lookup is required and fails with the quoted field description if the view
 * is absent. unbind nulls every field and detaches the listener, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.altevia.gfb.main.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class BankCardListActivity_ViewBinding<T extends BankCardListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same button instance.
   */
  private View viewChangeBankCard;

  @UiThread
  public BankCardListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvIcon'", ImageView.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_bank_bg, "field 'mLlItem'", LinearLayout.class);
    target.mTvNullPrompt = Utils.findRequiredViewAsType(source, R.id.tv_null_prompt, "field 'mTvNullPrompt'", TextView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvBankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_num, "field 'mTvBankNum'", TextView.class);
    // The button is both a bound field and a click source, so it is found once, then cast for the
    // field and reused for the listener.
    viewChangeBankCard = Utils.findRequiredView(source, R.id.btn_change_bank_card, "field 'btnChanggeCard' and method 'changeBankCard'");
    target.btnChanggeCard = Utils.castView(viewChangeBankCard, R.id.btn_change_bank_card, "field 'btnChanggeCard'", Button.class);
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables, so a quick double
    // tap does not send two card-data requests.
    viewChangeBankCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeBankCard();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mLlItem = null;
    target.mTvNullPrompt = null;
    target.mTvBankName = null;
    target.mTvBankNum = null;
    target.btnChanggeCard = null;

    viewChangeBankCard.setOnClickListener(null);
    viewChangeBankCard = null;

    this.target = null;
  }
}
