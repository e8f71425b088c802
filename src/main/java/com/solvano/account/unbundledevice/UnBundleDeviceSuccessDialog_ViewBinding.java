/*
 * Wires the dialog's btn_re_login button to UnBundleDeviceSuccessDialog.dismiss through a
 * debouncing click listener, and undoes that wiring on unbind.
 */
package com.solvano.account.unbundledevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.account.R;

public class UnBundleDeviceSuccessDialog_ViewBinding<T extends UnBundleDeviceSuccessDialog> implements Unbinder {
	protected T target;

	private View loginButton ;

	@UiThread
	public UnBundleDeviceSuccessDialog_ViewBinding(final T target, View source) {
		this.target = target;
		// Throws if the inflated layout has no btn_re_login; the "method 'dismiss'" text goes into
		// that error message.
		loginButton = Utils.findRequiredView(source,R.id.btn_re_login,"method 'dismiss'");
		loginButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.dismiss();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// unbind may run only once; a second call throws because target has already been set to
		// null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		
		loginButton.setOnClickListener(null);
		loginButton = null;
		target = null;
	}
}
