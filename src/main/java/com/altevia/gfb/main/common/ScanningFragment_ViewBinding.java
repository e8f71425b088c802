/*
 * Connects a ScanningFragment to its viewfinder and camera preview surface; unbind clears both
 * fields and throws if the bindings were already cleared.
 */
package com.altevia.gfb.main.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.gfb.R;
import com.altevia.zxing.view.ViewfinderView;

public class ScanningFragment_ViewBinding<T extends ScanningFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScanningFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain both ids with these view types.
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.capture_viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.capture_preview_view, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewfinderView = null;
    target.surfaceView = null;

    this.target = null;
  }
}
