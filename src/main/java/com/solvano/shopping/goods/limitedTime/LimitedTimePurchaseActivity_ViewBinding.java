/*
 * ButterKnife-style binder that fills the activity's three view fields from the inflated layout
 * and clears them again on unbind.
 */
package com.solvano.shopping.goods.limitedTime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.viewpagerhelper.BannerView;
import com.solvano.shopping.R;

public class LimitedTimePurchaseActivity_ViewBinding<T extends LimitedTimePurchaseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LimitedTimePurchaseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view has
        // another type.
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.item_banner, "field 'mBannerView'", BannerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once; a second call throws because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mBannerView = null;
        target.mViewPager = null;
        target.mTabLayout = null;

        this.target = null;
    }
}
