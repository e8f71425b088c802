/*
 * Connects an InfoAuthFragment to its inflated layout. The constructor finds each required view in
 * source, stores it in the matching fragment field, and for clickable views attaches a listener
 * that forwards to a fragment method. unbind reverses all of this. The private view fields exist
 * only so unbind can detach those listeners, so the root layout, which has no listener, has none.
 * Binding runs on the UI thread, and each binding can be unbound once.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.SubTextView;
import com.altevia.gfb.R;

/**
 * The fragment fields are assigned directly from here, so InfoAuthFragment cannot declare them
 * private.
 */
public class InfoAuthFragment_ViewBinding<T extends InfoAuthFragment> implements Unbinder {
  protected T target;

  private View viewSubmit;

  private View viewMarryState;

  private View viewProfession;

  private View viewZmAuth;

  private View viewPhoneAuth;

  private View viewEduLevel;

  @UiThread
  public InfoAuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and castView fails on a view of
    // the wrong type, so a layout mismatch shows up at bind time instead of as a null field later.
    view = Utils.findRequiredView(source, R.id.tv_phone_auth, "field 'mTvPhoneStatus' and method 'phoneAuth'");
    target.mTvPhoneStatus = Utils.castView(view, R.id.tv_phone_auth, "field 'mTvPhoneStatus'", SubTextView.class);
    viewPhoneAuth = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches phoneAuth once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.phoneAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_of_profession, "field 'mTvOfProfession' and method 'chooseProfession'");
    target.mTvOfProfession = Utils.castView(view, R.id.tv_of_profession, "field 'mTvOfProfession'", SelectableItemView.class);
    viewProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chooseProfession(clicked);
      }
    });
    // The submit button sits under the id btn_login even though the field and method are named for
    // submit, so the layout id and this lookup have to change together.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_login, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zm_auth, "field 'mTvZmAuth' and method 'amAuth'");
    target.mTvZmAuth = Utils.castView(view, R.id.tv_zm_auth, "field 'mTvZmAuth'", SelectableItemView.class);
    viewZmAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.amAuth();
      }
    });
    // Likewise tv_life_loan is the id behind mEduLevel and selectedEdu.
    view = Utils.findRequiredView(source, R.id.tv_life_loan, "field 'mEduLevel' and method 'selectedEdu'");
    target.mEduLevel = Utils.castView(view, R.id.tv_life_loan, "field 'mEduLevel'", SubTextView.class);
    viewEduLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectedEdu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marry_state, "field 'tvMarryState' and method 'marryState'");
    target.tvMarryState = Utils.castView(view, R.id.tv_marry_state, "field 'tvMarryState'", SubTextView.class);
    viewMarryState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.marryState();
      }
    });
    // Found and cast in one call because no listener is attached.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, since target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the fields drops the fragment's references to the views. Removing the listeners
    // then drops the views' references to the fragment, which each anonymous listener captured as
    // target.
    target.mTvPhoneStatus = null;
    target.mTvOfProfession = null;
    target.mBtnSubmit = null;
    target.mTvZmAuth = null;
    target.mEduLevel = null;
    target.tvMarryState = null;
    target.mRootLayout = null;

    viewPhoneAuth.setOnClickListener(null);
    viewPhoneAuth = null;
    viewProfession.setOnClickListener(null);
    viewProfession = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewZmAuth.setOnClickListener(null);
    viewZmAuth = null;
    viewEduLevel.setOnClickListener(null);
    viewEduLevel = null;
    viewMarryState.setOnClickListener(null);
    viewMarryState = null;

    this.target = null;
  }
}
