/*
 * Binds the views of TradePwdSetAct to its fields by resource id and routes btn_sure clicks to its
 * onClick through a debouncing listener. unbind clears the same fields and that listener and then
 * releases the target.
 */
package com.altevia.gfb.main.login.tradepwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.PwdEditText;
import com.altevia.gfb.R;

public class TradePwdSetAct_ViewBinding<T extends TradePwdSetAct> implements Unbinder {
	protected T target;

	private View sureView;

	@UiThread
	public TradePwdSetAct_ViewBinding(final T target, View source) {
		this.target = target;

		target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'",
				TextView.class);
		target.tradeEdit = Utils.findRequiredViewAsType(source, R.id.trade_edit, "field 'tradeEdit'",
				PwdEditText.class);
		View view;
		// The button view is also kept in sureView so unbind can detach its listener later.
		view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
		target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
		sureView = view;
		sureView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.mRlContentView = Utils.findRequiredViewAsType(source, R.id.rl_content_view, "field 'mRlContentView'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind is rejected here because target was set to null at the end of the first.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tvTag = null;
		target.tradeEdit = null;
		target.btnSure = null;
		target.mRlContentView = null;

		sureView.setOnClickListener(null);
		sureView = null;

		this.target = null;
	}
}
