package com.solvano.lib.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottom when a scroll down reaches the end of the list.
 */
public abstract class DragBottomListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onBottom(recyclerView);
        }
    }

    protected abstract void onBottom(RecyclerView recyclerView);
}
