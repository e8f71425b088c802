/*
 * ButterKnife binding for BannerView. The constructor looks up the pager and indicator by id in
 * the source view and assigns them to the target's package-visible fields. unbind clears those
 * fields and the target reference.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.R;
import com.solvano.lib.view.IndicatorView;

public class BannerView_ViewBinding<T extends BannerView> implements Unbinder {
    protected T target;

    @UiThread
    public BannerView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, and
        // names the field in the error.
        target.mVpBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mVpBanner'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", IndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVpBanner = null;
        target.mIndicator = null;

        this.target = null;
    }
}
