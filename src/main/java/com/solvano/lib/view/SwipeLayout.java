/*
 * Slides the front child sideways with a ViewDragHelper, between left 0 (closed) and minus the
 * back child's width (open), so that the back child, pinned to the right edge, shows through.
 * Touches pass from onInterceptTouchEvent and onTouchEvent into the helper. The helper's callback
 * clamps the position, recomputes the status on every move and, on release, settles the row open
 * or closed. computeScroll keeps that settle animation running frame by frame, and the listener
 * hears each status change and may veto touch handling.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row that slides left to uncover the view behind it: child 0 is the back view (buttons such as
 * delete, at the right end), child 1 the front view.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * DRAGING covers every front-view left strictly between the two ends, including the frames of
     * a settle animation.
     */
    public enum Status {OPEN, CLOSE, DRAGING}

    private final ViewDragHelper dragHelper;
    private Status status = Status.CLOSE;
    private SwipeChangeListener swipeChangeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front child can be captured, so presses on the back buttons are never
                // turned into drags.
                return child == getFrontView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // The helper uses this range to decide whether a horizontal move counts as a drag;
                // it is the back child's width, so it is 0 before the first layout.
                return getRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps the left edge to the range from minus the back width to 0: with a range
                // of 200, left -250 becomes -200 and left 30 becomes 0, so the row never slides
                // right or past its buttons.
                return Math.max(-getRange(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                updateStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens the row and any rightward fling closes it. With no
                // fling, the row opens only when more than half of it is uncovered: with a range
                // of 200, left -120 opens and left -80 closes.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getRange() / 2);
                if (open) open(); else close();
            }
        });
    }

    public void setSwipeChangeListener(SwipeChangeListener listener) {
        this.swipeChangeListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        // smoothSlideViewTo returns true while motion remains; the invalidation then triggers
        // computeScroll, which carries the settle on.
        if (dragHelper.smoothSlideViewTo(getFrontView(), -getRange(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(getFrontView(), 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getFrontView() {
        return getChildAt(1);
    }

    private int getRange() {
        return getChildAt(0).getWidth();
    }

    private void updateStatus() {
        int left = getFrontView().getLeft();
        Status last = status;
        // Only exact matches count as OPEN or CLOSE; the clamp and the end of a settle are what
        // land the left edge exactly on 0 or minus the range.
        status = left == 0 ? Status.CLOSE : left == -getRange() ? Status.OPEN : Status.DRAGING;
        // Listeners hear only transitions, so the many moves inside one drag report DRAGING once.
        if (swipeChangeListener == null || last == status) return;
        if (status == Status.OPEN) swipeChangeListener.onOpen(this);
        else if (status == Status.CLOSE) swipeChangeListener.onClose(this);
        else swipeChangeListener.onDraging(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = getChildAt(0);
        int width = right - left;
        // After FrameLayout's layout, the back child is moved flush to the right edge, keeping its
        // measured width and its top and bottom.
        back.layout(width - back.getMeasuredWidth(), back.getTop(), width, back.getBottom());
        // The super layout puts the front child back at left 0, so an open row is shifted again
        // here; otherwise a relayout would show it closed while the status still says OPEN.
        if (status == Status.OPEN) getFrontView().offsetLeftAndRight(-getRange());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the listener vetoes, the row does not intercept, and the helper never sees the
        // event here.
        if (swipeChangeListener != null && swipeChangeListener.onDisableTouch(this, ev)) return false;
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && status == Status.DRAGING) {
            // Once a drag is under way, the parent, such as a scrolling list, is asked not to
            // intercept, so it cannot take the gesture midway.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming the event keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the front view one step and returns true until the settle
        // ends; each step schedules the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface SwipeChangeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onDraging(SwipeLayout layout);

        /**
         * Sees each touch first; true keeps this row from handling it.
         */
        boolean onDisableTouch(View view, MotionEvent event);
    }

    /**
     * Empty implementation of every callback, so callers override only what they need; its
     * onDisableTouch returns false and never vetoes.
     */
    public static class SimpleSwipeChangeListener implements SwipeChangeListener {
        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onDraging(SwipeLayout layout) {
        }

        @Override
        public boolean onDisableTouch(View view, MotionEvent event) {
            return false;
        }
    }
}
