/*
 * Connects the views of a VerifySmsCodeFragment layout to the fragment's fields and routes their
 * events to its methods. The back button goes to dismiss, touches on the code field go to
 * onEtCodeTouch, and the get-code and submit buttons go to getSmsCode and submit. The constructor
 * needs the inflated root as source. unbind reverses every field assignment and listener, and it
 * may be called only once.
 */
package com.solvano.account.smsverify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.PwdEditText;

public class VerifySmsCodeFragment_ViewBinding<T extends VerifySmsCodeFragment> implements Unbinder {
  protected T target;

  /**
   * Each view that has a listener is kept here so unbind can detach that listener.
   */
  private View viewIbBack;

  private View viewEtCode;

  private View viewGetCode;

  private View viewSubmit;

  @UiThread
  public VerifySmsCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'dismiss'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    viewIbBack = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread message, so a quick double tap calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvErrTips = Utils.findRequiredViewAsType(source, R.id.tv_err_tips, "field 'mTvErrTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onEtCodeTouch'");
    target.mEtCode = Utils.castView(view, R.id.et_code, "field 'mEtCode'", PwdEditText.class);
    viewEtCode = view;
    // The fragment's return value is passed straight back, so onEtCodeTouch decides whether the
    // touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onEtCodeTouch(v, event);
      }
    });
    target.mTvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'mTvCodeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.but_get_code, "field 'mBtnGetCode' and method 'getSmsCode'");
    target.mBtnGetCode = Utils.castView(view, R.id.but_get_code, "field 'mBtnGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSmsCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of going on to the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mTvErrTips = null;
    target.mEtCode = null;
    target.mTvCodeTips = null;
    target.mBtnGetCode = null;
    target.mBtnSubmit = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the fragment.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewEtCode.setOnTouchListener(null);
    viewEtCode = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
