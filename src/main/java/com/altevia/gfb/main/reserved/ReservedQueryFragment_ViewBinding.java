/*
 * Connects ReservedQueryFragment's fields and click handlers to the views of its layout, and
 * releases them again. The constructor looks up each required view by id, assigns it to the target
 * and installs debouncing click listeners. unbind must be called once; after it, the target holds
 * no bound view.
 */
package com.altevia.gfb.main.reserved;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.WithClickTextCheckBox;
import com.altevia.gfb.R;

public class ReservedQueryFragment_ViewBinding<T extends ReservedQueryFragment> implements Unbinder {
  protected T target;

  private View viewNextStep;

  private View viewChangeCity;

  @UiThread
  public ReservedQueryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mLvInputs = Utils.findRequiredViewAsType(source, R.id.lv_reserved_inputs, "field 'mLvInputs'", ListView.class);
    // btn_next_step serves both as the mBtnSubmit field and as the trigger for doQueryReserved.
    // The quoted description is what the lookup reports if the id is absent or of the wrong type.
    viewNextStep = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnSubmit' and method 'doQueryReserved'");
    target.mBtnSubmit = Utils.castView(viewNextStep, R.id.btn_next_step, "field 'mBtnSubmit'", TextView.class);
    // DebouncingOnClickListener ignores a repeated click within its debounce window, so a quick
    // double tap runs doQueryReserved once.
    viewNextStep.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doQueryReserved();
      }
    });
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollView.class);
    target.mTcbContract = Utils.findRequiredViewAsType(source, R.id.tcb_contract, "field 'mTcbContract'", WithClickTextCheckBox.class);
    viewChangeCity = Utils.findRequiredView(source, R.id.change_city, "method 'toSelectCity'");
    viewChangeCity.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelectCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAddress = null;
    target.mLvInputs = null;
    target.mBtnSubmit = null;
    target.mSvContent = null;
    target.mTcbContract = null;

    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewChangeCity.setOnClickListener(null);
    viewChangeCity = null;

    this.target = null;
  }
}
