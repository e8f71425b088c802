/*
 * Connects IntroductionDialog's two optional TextView fields to views in an inflated layout and
 * clears them again on unbind.
 */
package com.solvano.lib.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;

public class IntroductionDialog_ViewBinding<T extends IntroductionDialog> implements Unbinder {
    protected T target;

    @UiThread
    public IntroductionDialog_ViewBinding(T target, View source) {
        this.target = target;

        // The optional lookup leaves the field null instead of failing when the id is absent,
        // which matches the dialog's null checks.
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_introduction_title, "field 'mTvTitle'", TextView.class);
        target.mTvIntroduction = Utils.findOptionalViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvIntroduction = null;

        this.target = null;
    }
}
