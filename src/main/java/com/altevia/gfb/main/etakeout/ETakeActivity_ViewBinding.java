/*
 * ButterKnife binding for ETakeActivity. The constructor looks up the five @BindView fields by id
 * in the given view tree and assigns them, failing if a view is missing or of the wrong type.
 * unbind nulls those fields and the target reference, so the activity's views can be released.
 */
package com.altevia.gfb.main.etakeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ETakeActivity_ViewBinding<T extends ETakeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ETakeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCbIdentityAuth = Utils.findRequiredViewAsType(source, R.id.cb_mes, "field 'mCbIdentityAuth'", CheckBox.class);
    target.mCbInfoAuth = Utils.findRequiredViewAsType(source, R.id.cb_credit, "field 'mCbInfoAuth'", CheckBox.class);
    target.mCbBankAuth = Utils.findRequiredViewAsType(source, R.id.cb_bank, "field 'mCbBankAuth'", CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", ScrollView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'headLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbIdentityAuth = null;
    target.mCbInfoAuth = null;
    target.mCbBankAuth = null;
    target.scrollView = null;
    target.headLayout = null;

    // Clearing the target is what marks these bindings as already released.
    this.target = null;
  }
}
