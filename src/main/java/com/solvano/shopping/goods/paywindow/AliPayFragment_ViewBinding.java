/*
 * Binds btn_commit of AliPayFragment on top of the UnionpayFragment bindings, routes its clicks to
 * onClick and releases them in unbind.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.shopping.R;

public class AliPayFragment_ViewBinding<T extends AliPayFragment> extends UnionpayFragment_ViewBinding<T> {
  private View btnCommitView;

  @UiThread
  public AliPayFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    btnCommitView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    // The listener is cleared so the button no longer holds the fragment after unbinding.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
