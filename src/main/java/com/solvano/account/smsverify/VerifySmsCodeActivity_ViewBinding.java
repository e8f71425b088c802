/*
 * Binds VerifySmsCodeActivity's views and its two click handlers from an inflated source view, and
 * clears them again in unbind. The constructor must run on the UI thread after the layout is
 * inflated, and unbind may run only once.
 */
package com.solvano.account.smsverify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;

public class VerifySmsCodeActivity_ViewBinding<T extends VerifySmsCodeActivity> implements Unbinder {
  protected T target;

  private View viewGetCode;

  private View viewSubmit;

  @UiThread
  public VerifySmsCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing or is of another type, so the layout must
    // contain all five ids.
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvMobile'", TextView.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'getVerifyCode'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, which keeps a double tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerifyCode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_verify, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMobile = null;
    target.mEtSmsCode = null;
    target.mTvGetCode = null;
    target.mBtnSubmit = null;
    target.mScrollView = null;

    // Listeners are removed from the kept views so that they no longer hold the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
