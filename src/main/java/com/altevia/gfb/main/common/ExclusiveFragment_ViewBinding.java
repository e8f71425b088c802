/*
 * Connects an ExclusiveFragment to its inflated views: the constructor fills the QR and head image
 * fields and sends debounced clicks on btn_shared to shared(), and unbind undoes all of it.
 */
package com.altevia.gfb.main.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class ExclusiveFragment_ViewBinding<T extends ExclusiveFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View sharedButton;

  @UiThread
  public ExclusiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myZxing = Utils.findRequiredViewAsType(source, R.id.iv_zxing, "field 'myZxing'", ImageView.class);
    target.myPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'myPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_shared, "method 'shared'");
    sharedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shared();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myZxing = null;
    target.myPhoto = null;

    sharedButton.setOnClickListener(null);
    sharedButton = null;

    this.target = null;
  }
}
