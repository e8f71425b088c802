/*
 * Finds the four views the activity needs in the given source view by id and assigns them to its
 * fields when constructed, and unbind sets those fields back to null. Each lookup uses Butter
 * Knife's required variant, so a missing id or a wrong view type fails at construction, naming the
 * field.
 */
package com.solvano.shopping.goods.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.shopping.R;

public class FeaturedRecommendActivity_ViewBinding<T extends FeaturedRecommendActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FeaturedRecommendActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mSrRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh_layout, "field 'mSrRefreshLayout'", AutoSwipeRefreshLayout.class);
        target.mRvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'mRvGoodsList'", RecyclerView.class);
        target.mTvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTvTopTips'", TextView.class);
        target.mFlContiner = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContiner'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so a second call throws, which means each
        // binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSrRefreshLayout = null;
        target.mRvGoodsList = null;
        target.mTvTopTips = null;
        target.mFlContiner = null;

        this.target = null;
    }
}
