// Stand-in for the support-library flexbox's FlexboxLayoutManager (com.google.android:flexbox,
// not served here): a RecyclerView layout manager that lays its children out left to right and,
// with WRAP, wraps them into rows; with STRETCH the children of a row take the row's height.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.NOWRAP;
    private int flexDirection = FlexDirection.ROW;
    private int alignItems = AlignItems.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Measures itself from its children, as the real one does, so it can wrap its content. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        View[] views = new View[count];
        int[] lefts = new int[count];
        int[] rows = new int[count];
        int[] rowHeights = new int[count + 1];
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int row = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            // A child that does not fit starts the next row; one wider than the row stays alone.
            if (flexWrap == FlexWrap.WRAP && x > left && x + width > right) {
                row++;
                x = left;
            }
            views[i] = child;
            lefts[i] = x;
            rows[i] = row;
            rowHeights[row] = Math.max(rowHeights[row], getDecoratedMeasuredHeight(child));
            x += width;
        }
        int top = getPaddingTop();
        int currentRow = 0;
        for (int i = 0; i < count; i++) {
            while (currentRow < rows[i]) {
                top += rowHeights[currentRow++];
            }
            View child = views[i];
            int height = alignItems == AlignItems.STRETCH ? rowHeights[rows[i]] : getDecoratedMeasuredHeight(child);
            if (height != getDecoratedMeasuredHeight(child)) {
                int extra = height - getDecoratedMeasuredHeight(child);
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight() + extra, View.MeasureSpec.EXACTLY));
            }
            layoutDecoratedWithMargins(child, lefts[i], top, lefts[i] + getDecoratedMeasuredWidth(child), top + height);
        }
    }
}
