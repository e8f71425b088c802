/*
 * Binds the views of MyOrderActivity's layout to its fields and routes clicks on the five tab
 * buttons to its onClick method. The constructor looks up each view in the given source view and
 * casts the buttons to Button and the tab group to LinearLayout. It also keeps its own references
 * to the buttons so unbind can later detach their listeners. unbind clears the activity's fields,
 * the listeners and the target, so a binder can be unbound only once, and a second call throws
 * IllegalStateException.
 */
package com.solvano.shopping.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, where null marks a binder that is already
   * unbound.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from each tab button.
   */
  private View allTabView;
  private View waitPaymentTabView;
  private View waitSendTabView;
  private View waitReceiveTabView;
  private View returnTabView;



  @UiThread
  public MyOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the layout lacks the id, and castView throws when the view is
    // not a Button; the description strings go into those error messages.
    View allTabViewRes = Utils.findRequiredView(source, R.id.btn_all, "field 'typeAll' and method 'onClick'");
    target.typeAll = Utils.castView(allTabViewRes, R.id.btn_all, "field 'typeAll'", Button.class);
    this.allTabView = allTabViewRes;
    // The debouncing listener drops clicks that arrive too soon after a previous click before they
    // reach onClick.
    allTabViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The remaining tab buttons repeat the same pattern, and all of them call the single onClick,
    // which reads the button's tag.
    View waitPaymentTabViewRes = Utils.findRequiredView(source, R.id.btn_wait_payment, "field 'typeWaitPayment' and method 'onClick'");
    target.typeWaitPayment = Utils.castView(waitPaymentTabViewRes, R.id.btn_wait_payment, "field 'typeWaitPayment'", Button.class);
    this.waitPaymentTabView = waitPaymentTabViewRes;
    waitPaymentTabViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    View waitSendTabViewRes = Utils.findRequiredView(source, R.id.btn_wait_send, "field 'typeWaitSend' and method 'onClick'");
    target.typeWaitSend = Utils.castView(waitSendTabViewRes, R.id.btn_wait_send, "field 'typeWaitSend'", Button.class);
    this.waitSendTabView = waitSendTabViewRes;
    waitSendTabViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    View waitReceiveTabViewRes = Utils.findRequiredView(source, R.id.btn_wait_receive, "field 'typeWaitReceive' and method 'onClick'");
    target.typeWaitReceive = Utils.castView(waitReceiveTabViewRes, R.id.btn_wait_receive, "field 'typeWaitReceive'", Button.class);
    this.waitReceiveTabView = waitReceiveTabViewRes;
    waitReceiveTabViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    View returnTabViewRes = Utils.findRequiredView(source, R.id.btn_return, "field 'typeReturn' and method 'onClick'");
    target.typeReturn = Utils.castView(returnTabViewRes, R.id.btn_return, "field 'typeReturn'", Button.class);
    this.returnTabView = returnTabViewRes;
    returnTabViewRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The indicator stays an untyped View, since the activity only sets its layout params and
    // animates it.
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.layout_tab_group, "field 'mTabGroup'", LinearLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeAll = null;
    target.typeWaitPayment = null;
    target.typeWaitSend = null;
    target.typeWaitReceive = null;
    target.typeReturn = null;
    target.indicator = null;
    target.mTabGroup = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listener classes.
    allTabView.setOnClickListener(null);
    allTabView = null;
    waitPaymentTabView.setOnClickListener(null);
    waitPaymentTabView = null;
    waitSendTabView.setOnClickListener(null);
    waitSendTabView = null;
    waitReceiveTabView.setOnClickListener(null);
    waitReceiveTabView = null;
    returnTabView.setOnClickListener(null);
    returnTabView = null;
    this.target = null;
  }
}
