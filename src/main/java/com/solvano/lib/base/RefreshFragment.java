/*
 * Fragment built on the fixed fragment_refresh layout that places a subclass content layout inside
 * its swipe-refresh layout. onCreateView can drop the title bar, looks up the refresh layout and
 * container, and inflates contentLayoutId into the refresh layout. Subclasses override onRefresh
 * to react to pulls.
 */
package com.solvano.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvano.lib.R;
import com.solvano.lib.view.AutoSwipeRefreshLayout;

public class RefreshFragment<Presenter extends LifecyclePresenter> extends AbsFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener {

    AutoSwipeRefreshLayout refreshLayout;

    protected FrameLayout container;
    private View headerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (shouldRemoveTitleBar(view) && view instanceof ViewGroup) {
            ((ViewGroup) view).removeView(view.findViewById(R.id.title_bar));
        }
        int layoutId = contentLayoutId();
        refreshLayout = view.findViewById(R.id.sr_refresh_layout);
        this.container = view.findViewById(R.id.fl_container);
        // With the default contentLayoutId of 0, nothing is inflated and no refresh listener is
        // set, so onRefresh never fires and getHeaderView returns null.
        if (layoutId != 0) {
            // The refresh layout is passed as parent for layout parameters only; the view is
            // attached by addView below.
            headerView = LayoutInflater.from(getActivityContext()).inflate(layoutId, refreshLayout, false);
            refreshLayout.addView(headerView);
            refreshLayout.setOnRefreshListener(this);
        }
        return view;
    }

    protected int contentLayoutId() {
        return 0;
    }

    protected boolean shouldRemoveTitleBar(View view) {
        return false;
    }

    @Override
    protected final int layout() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void dataBind() {
    }

    @Override
    public void onRefresh() {
    }

    public AutoSwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public View getHeaderView() {
        return headerView;
    }
}
