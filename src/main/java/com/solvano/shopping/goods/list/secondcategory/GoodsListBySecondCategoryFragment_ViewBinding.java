/*
 * Binds the fragment's four views by id; findRequiredViewAsType throws an error naming the field
 * if a view is missing or has another type. unbind nulls those fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.solvano.shopping.goods.list.secondcategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.TabViewWithIcon;
import com.solvano.shopping.R;

public class GoodsListBySecondCategoryFragment_ViewBinding<T extends GoodsListBySecondCategoryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GoodsListBySecondCategoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'mTabView'", TabViewWithIcon.class);
        target.mSrflRefresh = Utils.findRequiredViewAsType(source, R.id.srfl_refresh, "field 'mSrflRefresh'", AutoSwipeRefreshLayout.class);
        target.mRvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvGoodsList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlRoot = null;
        target.mTabView = null;
        target.mSrflRefresh = null;
        target.mRvGoodsList = null;

        this.target = null;
    }
}
