/*
 * Assigns `IntroduceActivity`'s pager and indicator fields by id after a type check. `unbind`
 * nulls them and marks the binding cleared, and a repeat call throws.
 */
package com.altevia.gfb.main.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.IndicatorView;
import com.altevia.gfb.R;

public class IntroduceActivity_ViewBinding<T extends IntroduceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IntroduceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Finds and casts in one step, failing when the id is missing or the view has another
        // type.
        target.intrViewpager = Utils.findRequiredViewAsType(source, R.id.intr_viewpager, "field 'intrViewpager'", ViewPager.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicatorView'", IndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.intrViewpager = null;
        target.mIndicatorView = null;

        this.target = null;
    }
}
