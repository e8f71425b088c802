/*
 * Binds tradeEdit and btnSure of VerifyTradePwdAct and sends clicks on both btn_sure and
 * tv_forget_pwd to the single onClick(View), which tells them apart by id. Each listener debounces
 * repeated taps.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.PwdEditText;
import com.altevia.gfb.R;

public class VerifyTradePwdAct_ViewBinding<T extends VerifyTradePwdAct> implements Unbinder {
	protected T target;

	private View sureView;
	private View forgetPwdView;

	@UiThread
	public VerifyTradePwdAct_ViewBinding(final T target, View source) {
		this.target = target;

		target.tradeEdit = Utils.findRequiredViewAsType(source, R.id.trade_edit, "field 'tradeEdit'",
				PwdEditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
		target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
		sureView = view;
		sureView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// tv_forget_pwd has no field in the activity; its view is kept here only so unbind can
		// remove its listener.
		view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
		forgetPwdView = view;
		forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind twice throws, since target is cleared at the end of the first call.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tradeEdit = null;
		target.btnSure = null;

		sureView.setOnClickListener(null);
		sureView = null;
		forgetPwdView.setOnClickListener(null);
		forgetPwdView = null;

		this.target = null;
	}
}
