/*
 * Links the dialog's layout views to its fields and sends clicks on the two buttons to
 * onNegativeClick and onPositiveClick through DebouncingOnClickListener. The constructor looks up
 * each view by id with ButterKnife's required-view utilities, which throw if a view is missing.
 * unbind clears every field and both click listeners, and it throws if called a second time.
 */
package com.altevia.gfb.main.etakeout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.GFBEditText;
import com.altevia.gfb.R;

public class VerifyCodeDialog_ViewBinding<T extends VerifyCodeDialog> implements Unbinder {
    protected T target;
    /**
     * The button views are kept so that unbind can remove their click listeners.
     */
    private View negativeView;
    private View positiveView;

    @UiThread
    public VerifyCodeDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvTitle'",
                TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'mTvContent'",
                TextView.class);
        target.mGfbEditText = Utils.findRequiredViewAsType(source, R.id.gfb_dialog_edit, "field 'mGfbEditText'",
                GFBEditText.class);
        View view;
        // One lookup serves both the field assignment and the click binding.
        view = Utils.findRequiredView(source, R.id.tv_dialog_negative, "field 'mTvNegativeBtn' and method " +
                        "'onNegativeClick'");
        target.mTvNegativeBtn = Utils.castView(view, R.id.tv_dialog_negative, "field 'mTvNegativeBtn'",
                TextView.class);
        negativeView = view;
        // The debouncing listener filters out rapid repeat taps before calling onNegativeClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dialog_positive, "field 'mTvPositiveBtn' and method "
                + "'onPositiveClick'");
        target.mTvPositiveBtn = Utils.castView(view, R.id.tv_dialog_positive, "field 'mTvPositiveBtn'",
                TextView.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mGfbEditText = null;
        target.mTvNegativeBtn = null;
        target.mTvPositiveBtn = null;
        // The listeners are removed so the views no longer call back into the dialog after
        // unbinding.
        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
        this.target = null;
    }
}
