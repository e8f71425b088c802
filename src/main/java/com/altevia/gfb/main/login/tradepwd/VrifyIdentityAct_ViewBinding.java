/*
 * Binds the three input fields and the confirm button of VrifyIdentityAct and routes debounced
 * confirm clicks to onClick, which validates and submits. unbind clears all four fields and the
 * click listener and then drops the target, so it may run only once.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class VrifyIdentityAct_ViewBinding<T extends VrifyIdentityAct> implements Unbinder {
	protected T target;

	private View sureView;

	@UiThread
	public VrifyIdentityAct_ViewBinding(final T target, View source) {
		this.target = target;

		target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'",
				EditText.class);
		target.userIdentity = Utils.findRequiredViewAsType(source, R.id.user_identity, "field 'userIdentity'",
				EditText.class);
		target.bankCard = Utils.findRequiredViewAsType(source, R.id.bank_card, "field 'bankCard'",
				EditText.class);
		View view;
		// The button is bound both as a plain view, kept for its listener, and as the Button
		// field.
		view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
		target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
		sureView = view;
		sureView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.userName = null;
		target.userIdentity = null;
		target.bankCard = null;
		target.btnSure = null;

		sureView.setOnClickListener(null);
		sureView = null;

		this.target = null;
	}
}
