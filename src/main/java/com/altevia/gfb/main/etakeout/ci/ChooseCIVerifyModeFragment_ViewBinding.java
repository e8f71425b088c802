/*
 * Connects ChooseCIVerifyModeFragment to its layout. The constructor looks up both option views,
 * stores the bank card one in the fragment's field, and routes clicks through debouncing listeners
 * to toBankCardAuth and toQuestionAuth. unbind reverses this once, clearing the field, the
 * listeners and the held views.
 */
package com.altevia.gfb.main.etakeout.ci;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;
import com.altevia.gfb.main.etakeout.OptionsItemView;

public class ChooseCIVerifyModeFragment_ViewBinding<T extends ChooseCIVerifyModeFragment> implements Unbinder {
  protected T target;

  /**
   * Both views are held only so unbind can detach their listeners.
   */
  private View viewBankCardAuth;

  private View viewQuestionAuth;

  @UiThread
  public ChooseCIVerifyModeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tiv_bank_card_auth, "field 'mOivBankCardAuth' and method 'toBankCardAuth'");
    target.mOivBankCardAuth = Utils.castView(view, R.id.tiv_bank_card_auth, "field 'mOivBankCardAuth'", OptionsItemView.class);
    viewBankCardAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBankCardAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_question_auth, "method 'toQuestionAuth'");
    viewQuestionAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toQuestionAuth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOivBankCardAuth = null;

    viewBankCardAuth.setOnClickListener(null);
    viewBankCardAuth = null;
    viewQuestionAuth.setOnClickListener(null);
    viewQuestionAuth = null;

    this.target = null;
  }
}
