/*
 * Binds the identity approval fragment's views by id and routes clicks on the name area and the
 * contract row to the fragment's onClick. The constructor fills the target's fields and registers
 * the listeners; unbind reverses both and may run only once per binding.
 */
package com.altevia.gfb.main.etakeout.identity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.InterceptTouchLinearlayout;
import com.altevia.gfb.R;

public class ApproveMsgFragment_ViewBinding<T extends ApproveMsgFragment> implements Unbinder {
  protected T target;

  /**
   * Kept, like contractParentView, only so unbind can detach the click listener registered on it.
   */
  private View nameClickView;

  private View contractParentView;

  @UiThread
  public ApproveMsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the inflated layout, so the layout
    // must contain every id bound here.
    target.vpTakephoto = Utils.findRequiredViewAsType(source, R.id.vp_takephoto, "field 'vpTakephoto'", ViewPager.class);
    target.signContract = Utils.findRequiredViewAsType(source, R.id.sign_contract, "field 'signContract'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_next'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewclick, "field 'nameClick' and method 'onClick'");
    target.nameClick = view;
    nameClickView = view;
    // The debouncing listener swallows repeated taps that arrive before it re-enables itself on
    // the next main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_contract_parent, "field 'contractParent' and method 'onClick'");
    // The raw view is kept for the listener while the field gets the cast
    // InterceptTouchLinearlayout; a view of any other type makes castView throw.
    target.contractParent = Utils.castView(view, R.id.ll_contract_parent, "field 'contractParent'", InterceptTouchLinearlayout.class);
    contractParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpTakephoto = null;
    target.signContract = null;
    target.tvName = null;
    target.btn_next = null;
    target.nameClick = null;
    target.mRootLayout = null;
    target.contractParent = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the fragment.
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    contractParentView.setOnClickListener(null);
    contractParentView = null;

    this.target = null;
  }
}
