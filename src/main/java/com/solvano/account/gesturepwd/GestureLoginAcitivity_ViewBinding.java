/*
 * Wires GestureLoginAcitivity's views by id: it sets the four view fields, and it attaches
 * debounced click listeners on three views that all call the activity's single onClick. It keeps
 * references to those three views so unbind can detach their listeners. A missing view makes the
 * constructor fail through findRequiredView, and the description strings name the field or method
 * for that error message.
 */
package com.solvano.account.gesturepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;
import com.solvano.lib.view.gestureView.LockPatternView;

public class GestureLoginAcitivity_ViewBinding<T extends GestureLoginAcitivity> implements Unbinder {
  protected T target;

  private View gestureForgetView;

  private View switchAccountView;

  private View userPhoneView;

  @UiThread
  public GestureLoginAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click wiring, so the found view is captured in view
    // before the cast result is stored.
    target.userPhone = Utils.castView(view = Utils.findRequiredView(source, R.id.user_phone, "field 'userPhone' and method 'onClick'"), R.id.user_phone, "field 'userPhone'", TextView.class);
    userPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gestureForget = Utils.castView(view = Utils.findRequiredView(source, R.id.gesture_forget, "field 'gestureForget' and method 'onClick'"), R.id.gesture_forget, "field 'gestureForget'", TextView.class);
    gestureForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lpv_lock_pattern, "field 'mLockPatternView'", LockPatternView.class);
    // The switch-account view gets a listener but no field, so the stored reference is the only
    // way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.gesture_swithc_account, "method 'onClick'");
    switchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userPhone = null;
    target.gestureForget = null;
    target.mTextTip = null;
    target.mLockPatternView = null;

    userPhoneView.setOnClickListener(null);
    userPhoneView = null;
    gestureForgetView.setOnClickListener(null);
    gestureForgetView = null;
    switchAccountView.setOnClickListener(null);
    switchAccountView = null;

    // Nulling target last means a second unbind hits the exception above.
    this.target = null;
  }
}
