/*
 * Paged list fragment that wires up a RecyclerView, a bottom-loading adapter and an optional
 * refresh layout supplied by subclasses, and keeps the page number and loading flags.
 * Pull-to-refresh reloads page 1, and reaching the bottom requests the next page. Subclasses fetch
 * the current page in loadData and report back through finishRefresh, loadFailed and
 * setNoMoreData.
 */
package com.solvano.lib.base;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.solvano.lib.R;
import com.solvano.lib.view.AutoSwipeRefreshLayout;
import com.solvano.lib.view.recyclerview.DragBottomListener;
import com.solvano.lib.view.recyclerview.compat.BottomLoadingAdapter;

public abstract class SupperListFragment<Presenter extends LifecyclePresenter> extends AbsFragment<Presenter> implements SwipeRefreshLayout.OnRefreshListener {

    protected abstract RecyclerView createRecyclerView();

    protected abstract BottomLoadingAdapter createAdapter();

    protected abstract @Nullable
    AutoSwipeRefreshLayout createRefreshLayout();

    @Nullable
    private AutoSwipeRefreshLayout refreshLayout;
    private BottomLoadingAdapter loadingAdapter;
    private RecyclerView recyclerView;


    private boolean loadingMore;
    private boolean refreshing;
    private boolean noMoreData;
    private boolean autoLoadMore = true;

    private int page = 1;

    @Override
    protected int layout() {
        return 0;
    }

    public void loadFailed() {
        // Undoes the increment of the failed request, e.g. page 2 failing leaves page 1, so the
        // next bottom scroll asks for page 2 again.
        page--;
        finishRefresh(); //自动清除标识
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void finishRefresh() {
        // Clearing refreshing is what lets the bottom listener load again. If a subclass never
        // calls this or loadFailed, no further page is requested.
        this.refreshing = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    @CallSuper
    protected void initData() {
        loadingAdapter = createAdapter();
        refreshLayout = createRefreshLayout();
        recyclerView = createRecyclerView();
        // Runs the factories in this order. setAutoLoadMore must be called before initData to
        // affect whether the scroll listener is added.
        recyclerView.setAdapter(loadingAdapter);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }

        if (autoLoadMore) {
            recyclerView.addOnScrollListener(bottomListener);
        }
    }

    public int getPage() {
        return page;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    protected void dataBind() {
    }

    @Override
    public final void onRefresh() {
        loadFirstPage();
    }

    @CallSuper
    public void loadFirstPage() {
        this.page = 1;
        this.loadingMore = false;
        this.refreshing = true;
        this.noMoreData = false;
        loadData();
    }

    @CallSuper
    public void loadNextPage() {
        this.page++;
        // loadingMore stays true until loadFirstPage resets it, so isLoadingMore tells whether the
        // latest load was a next-page load.
        this.loadingMore = true;
        this.refreshing = true;
        loadData();
    }

    @Override
    public void onDestroyView() {
        // recyclerView is set in initData, which must have run before the view is destroyed.
        recyclerView.removeOnScrollListener(bottomListener);
        super.onDestroyView();
    }


    private DragBottomListener bottomListener = new DragBottomListener() {
        @Override
        protected void onBottom(RecyclerView recyclerView) {
            if (!refreshing && !noMoreData) {
                loadingAdapter.setFooterState(-1, getString(R.string.loading));
                loadNextPage();
            }
        }
    };

    /**
     * 重新加载数据
     */
    protected abstract void loadData();
}
