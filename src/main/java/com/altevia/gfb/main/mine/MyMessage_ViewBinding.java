/*
 * Binds MyMessage's views and clicks with Butter Knife. The constructor looks up each required
 * view in source, assigns the three view fields on the target, and sends debounced clicks to
 * onClick and exclusiveCode. The clickable views are kept so unbind can detach their listeners.
 * unbind then nulls everything and may run only once.
 */
package com.altevia.gfb.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SelectableItemView;
import com.altevia.gfb.R;

public class MyMessage_ViewBinding<T extends MyMessage> implements Unbinder
{
	protected T target;

	private View headPhotoView;

	private View exclusiveCodeView;

	@UiThread
	public MyMessage_ViewBinding(final T target, View source)
	{
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent. The description string is what the error
		// message names.
		view = Utils.findRequiredView(source, R.id.tv_header_photo, "field 'mTvPhoto' and method 'onClick'");
		target.mTvPhoto = Utils.castView(view, R.id.tv_header_photo, "field 'mTvPhoto'", TextView.class);
		headPhotoView = view;
		// DebouncingOnClickListener drops further clicks until the main thread has run once more,
		// so rapid taps open one chooser.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});

		target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", SelectableItemView.class);
		target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", SelectableItemView.class);
		view = Utils.findRequiredView(source, R.id.tv_exclusive_code, "method 'exclusiveCode'");
		exclusiveCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.exclusiveCode();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T target = this.target;
		// target is nulled at the end of unbind, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvPhoto = null;
		target.tvPhoneNum = null;
		target.tvMember = null;

		// Detaching the listeners stops the views from holding a reference to the activity through
		// the listeners.
		headPhotoView.setOnClickListener(null);
		headPhotoView = null;
		exclusiveCodeView.setOnClickListener(null);
		exclusiveCodeView = null;

		this.target = null;
	}
}
