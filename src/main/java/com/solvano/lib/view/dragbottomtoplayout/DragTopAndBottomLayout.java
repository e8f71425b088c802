/*
 * Stacks a full-height top page, an indicator strip and a full-height bottom page, and scrolls its
 * own content to show one page or the other. onInterceptTouchEvent records where a gesture starts
 * and takes over vertical drags in two cases: upward once the top page is scrolled to its end
 * (state UP), or downward when the touched part of the bottom page cannot scroll further (state
 * DOWN). handleActionMove then follows the finger, and handleActionUp animates to the other page
 * or back, depending on the indicator's isExceedLimit. The open methods switch pages from code,
 * and onScrollChanged reports scroll progress to an OnDragListener.
 */
package com.solvano.lib.view.dragbottomtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DragTopAndBottomLayout extends RelativeLayout {

    /**
     * Source-only marker for ints that hold UP or DOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    /**
     * Drag distance in pixels after which movement is damped to a third; see getScrollToDy.
     */
    public float mLimit = 300;
    private TipsViewCallback mTipsViewCallback;
    private boolean mCanScroll = true;
    private float mInitX;
    private float mLastMoveY;

    @State
    private int mCurrentState = UP;
    private float mDy;
    private ValueAnimator mAnimator;

    private OnDragListener mOnDragListener;
    private float mInitY;
    private int mTouchSlop;
    private View mTopView;
    private View mTipsView;
    private View mBottomView;

    private int mMeasureHeight;
    private int mMeasureWidth;

    private int mIndicatorViewHeight;
    private int mIndicatorInitMeasureHeight;
    private Scroller mScroller;
    private Context mContext;


    public DragTopAndBottomLayout(Context context) {
        this(context, null);
    }

    public DragTopAndBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopAndBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        init();
    }

    private void init() {
        setClickable(true);
        mScroller=new Scroller(getContext());
        mTouchSlop= ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    /**
     * Maps the accumulated drag to a scroll distance: 1:1 up to mLimit, then a third of the
     * excess. With limit 300, dy -200 gives 200 and dy -450 gives 300 + 150/3 = 350.
     */
    private float getScrollToDy(float dy) {
        return Math.abs(dy) <= mLimit ? Math.abs(dy) : mLimit + (Math.abs(dy) - mLimit) / 3;
    }

    /**
     * In UP it always reports scrollable. Otherwise it walks the visible descendants under the
     * touch point and reports true if any of them can scroll in the dy direction.
     */
    private boolean canScrollVertically(View tagView, int dy, MotionEvent event) {
        boolean handled;
        if (mCurrentState == UP) {
            return true;
        }

        if (!whetherTouchView(event, tagView)) {
            return false;
        }

        handled = ViewCompat.canScrollVertically(tagView, dy);
        if (handled) {
            return true;
        }

        if (tagView instanceof ViewGroup) {
            final ViewGroup vp = (ViewGroup) tagView;
            int childCount = vp.getChildCount();
            for (int index = 0; index < childCount; index++) {
                // Re-checks the live child count in case children were removed during the walk.
                if (index >= vp.getChildCount()) {
                    return false;
                }

                View child = vp.getChildAt(index);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }

                if (canScrollVertically(child, dy, event)) {
                    return true;
                }

            }
        }

        return false;
    }

    private boolean shouldInterceptStateUp(MotionEvent event) {
        // Requires a mostly vertical gesture whose finger has moved up by more than the touch
        // slop.
        if (Math.abs(event.getY() - mInitY) <= Math.abs(event.getX() - mInitX) || (mInitY - event.getY() <= mTouchSlop)) {
            return false;
        }

        int measuredHeight = mTopView.getHeight();
        int y = measuredHeight + mTopView.getScrollY();
        // Casts the top child to a ViewGroup, so the top child must be a ViewGroup with at least
        // one child. It intercepts only when the visible bottom edge has reached that inner
        // child's height.
        if (y >= ((ViewGroup) mTopView).getChildAt(0).getMeasuredHeight() && mCurrentState == UP) {
            return true;
        }
        return false;

    }

    private boolean shouldInterceptSateDown(MotionEvent event) {
        if (Math.abs(event.getY() - mInitY) <= Math.abs(event.getX() - mInitX)) {
            return false;
        }

        if (event.getY() - mInitY <= mTouchSlop) {
            return false;
        }

        // Passing mLastMoveY - y is negative for a downward finger, so this asks whether the
        // touched content can still scroll up. Only if it cannot does the layout take the drag.
        boolean shouldIntercept = mCurrentState == DOWN && !canScrollVertically(mBottomView, (int) (mLastMoveY - event.getY()), event);
        return shouldIntercept;
    }

    private boolean isAnimatorRunning() {
        return this.mAnimator != null && this.mAnimator.isRunning();
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    /**
     * Drags shorter than the touch slop leave the position as it is. Durations scale with the
     * distance left over getMaxScrollHeight. For example, with a max of 1100 and a scrollY of 550,
     * opening the bottom takes (1100-550)*500/1100 = 250, plus 200, so 450 ms.
     */
    private void handleActionUp() {
        if (Math.abs(mDy) >= mTouchSlop) {

            int start;
            int end;
            int duration;
            if (mCurrentState == UP) {

                //判断是否超出极限
                if (mTipsViewCallback != null && mTipsViewCallback.isExceedLimit()) {
                    start = getScrollY();
                    end = getMaxScrollHeight();
                    duration = (end - start) * 500 / getMaxScrollHeight();
                    mCurrentState = DOWN;
                } else {
                    start = getScrollY();
                    end = 0;
                    duration = getScrollY() * 500 / getMaxScrollHeight();
                }

            } else {

                if (mTipsViewCallback != null && mTipsViewCallback.isExceedLimit()) {
                    start = getScrollY();
                    end = 0;
                    duration = getScrollY() * 500 / getMaxScrollHeight();
                    mCurrentState = UP;
                } else {
                    start = getScrollY();
                    end = getScrollY();
                    duration = (getMaxScrollHeight() - getScrollY()) * 500 / mMeasureHeight;
                }
            }

            if (mOnDragListener != null) {
                // Receives the state after any switch above, so it reports the page being settled
                // on.
                mOnDragListener.onRelease(mCurrentState, mTipsViewCallback != null && mTipsViewCallback.isExceedLimit());
            }
            duration = 200 + duration;
            mAnimator = ValueAnimator.ofInt(start, end).setDuration(duration);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo(0, (Integer) animation.getAnimatedValue());
                }
            });
            mAnimator.start();

            if (mTipsViewCallback != null) {
                // Gets the same duration so the indicator's animation ends together with the
                // scroll.
                mTipsViewCallback.startAnimator(duration);
            }

        }
    }

    /**
     * mDy accumulates finger movement since ACTION_DOWN. In UP it is clamped to zero or below, so
     * only upward drags scroll the page. In DOWN it is clamped to zero or above, and the movement
     * is only forwarded to the indicator, with no scroll here.
     */
    private void handleActionMove(MotionEvent event) {
        float eventDy = event.getY() - mLastMoveY;

        if (Math.abs(mDy) > mTouchSlop) {
            // This rewrites the action on the shared event object; the code below reads only its Y
            // coordinate.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        if (mCurrentState == UP) {

            mDy += eventDy;
            mDy = mDy <= 0 ? mDy : 0;

            scrollTo(0, (int) getScrollToDy(mDy));
            if (mTipsViewCallback != null) {
                mTipsViewCallback.moveUp((int) getScrollToDy(mDy));
            }
        } else {
            mDy += eventDy;
            mDy = mDy < 0 ? 0 : mDy;
            if (mTipsViewCallback != null) {
                mTipsViewCallback.moveDown((int) getScrollToDy(mDy));
            }
        }
        mLastMoveY = event.getY();
    }

    public void openBottomView() {
        openBottomView(true);
    }

    public void setLimit(float limit) {
        this.mLimit = limit;
        if (mTipsViewCallback != null) {
            mTipsViewCallback.setLimit(limit);
        }
    }

    public void openTopView() {
        openTopView(true);
    }


    /**
     * Resets both pages' inner scroll first, then moves to the bottom page's offset: indicator
     * height plus top page height. The Scroller path is advanced frame by frame in computeScroll.
     */
    public void openBottomView(boolean animation) {
        mBottomView.scrollTo(0, 0);
        mTopView.scrollTo(0, 0);
        if (animation) {
            mScroller.startScroll(0, getScrollY(), 0, mIndicatorViewHeight+mTopView.getHeight()-getScrollY(), 500);
            postInvalidate();
        } else {
            scrollTo(0, mIndicatorViewHeight+mTopView.getHeight());
        }
        mDy = 0;
        mCurrentState = DOWN;
        // -1 marks that no gesture is being tracked; the next ACTION_DOWN overwrites it.
        mLastMoveY = -1;
    }

    public void openTopView(boolean animation) {
        mBottomView.scrollTo(0, 0);
        mTopView.scrollTo(0, 0);
        if (animation) {
            mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
            postInvalidate();
        } else {
            scrollTo(0, 0);
        }
        mDy = 0;
        mCurrentState = UP;
        mLastMoveY = -1;
    }

    private boolean mIsMoved;

    /**
     * Latches true once the gesture becomes mostly vertical and passes the touch slop. It is reset
     * on each ACTION_DOWN.
     */
    boolean moved(MotionEvent event) {
        if (mIsMoved) {
            return true;
        } else {
            mIsMoved = Math.abs(event.getY() - mInitY) > Math.abs(event.getX() - mInitX) && Math.abs(event.getY() - mInitY) > mTouchSlop;
            return mIsMoved;
        }
    }

    /**
     * Converts raw screen coordinates into view-local ones using the view's screen position. The
     * right and bottom edges are exclusive.
     */
    protected boolean whetherTouchView(MotionEvent ev, View view) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = x - location[0];
        y = y - location[1];
        return !((x < 0)
                || (x >= (view.getRight() - view.getLeft()))
                || (y < 0)
                || (y >= (view.getBottom() - view.getTop())));
    }

    public boolean isDowned() {
        return mCurrentState == DOWN;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs only while a Scroller started by the open methods is active. Each frame scrolls and
        // schedules the next one until the scroll finishes.
        if(mScroller.computeScrollOffset()) {
            scrollTo(0,mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the release animation runs, every event is swallowed. The start and last positions
        // are still updated, so the next gesture measures from a fresh point.
        if (isAnimatorRunning()) {
            mInitY = mLastMoveY = ev.getY();
            mInitX = ev.getX();
            return true;
        }else{
            // Clears any earlier disallow-intercept request, so onInterceptTouchEvent keeps being
            // consulted.
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getMaxScrollHeight(){
        // Uses the indicator height captured at the last ACTION_DOWN, so it is just the layout
        // height before any touch.
        return mMeasureHeight+mIndicatorInitMeasureHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 初始化子View
        if (getChildCount() != 3) {
            throw new IllegalArgumentException("");
        }

        mTopView = getChildAt(0);
        mTipsView = getChildAt(1);

        // The indicator callback is optional. Every use of it is null-checked, so a plain view
        // works as the middle child.
        if (mTipsView instanceof TipsViewCallback) {
            mTipsViewCallback = (TipsViewCallback) mTipsView;
        }

        mBottomView = getChildAt(2);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isClickable() || !mCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIndicatorInitMeasureHeight = mTipsView.getMeasuredHeight();
                mInitY = mLastMoveY = ev.getY();
                mInitX = ev.getX();
                mDy = 0;
                mIsMoved=false;
                // Snaps back to the resting offset of the current state, dropping any leftover
                // offset from an earlier gesture.
                scrollToByState();
                break;

            case MotionEvent.ACTION_MOVE:
                if (moved(ev)) {
                    if (shouldInterceptStateUp(ev) || shouldInterceptSateDown(ev)) {
                        return true;
                    }
                }
                mLastMoveY = ev.getY();
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void scrollToByState() {
        if(mCurrentState==UP){
            scrollTo(0,0);
        }else{
            scrollTo(0,mIndicatorViewHeight+mMeasureHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnDragListener != null) {
            if (t <= 0) {
                mOnDragListener.onUp();
            } else if (t >= mMeasureHeight + mIndicatorInitMeasureHeight) {
                mOnDragListener.onDown();
            }
            mOnDragListener.onDrag(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }

        if (!mCanScroll) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;

            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
        }

        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this layout when no child consumed it.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int startX = 0;
        int startY = 0;
        int left = startX + getPaddingLeft();
        // Children are placed top to bottom: top page at 0..H, indicator at
        // H..H+indicator+paddingBottom, bottom page starting at H+indicator. Scrolling by
        // H+indicator therefore shows exactly the bottom page.
        int right = mMeasureWidth + startX + getPaddingLeft() + getPaddingRight();

        mTopView.layout(left, startY, right, startY + mMeasureHeight);

        startY += mMeasureHeight;
        mTipsView.layout(left, startY, right, startY + mIndicatorViewHeight + getPaddingBottom());

        startY += mIndicatorViewHeight;
        mBottomView.layout(left, startY, right, startY + mMeasureHeight + getPaddingBottom());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both pages take the layout's own measured height, so H is also the height of one page.
        mMeasureHeight = getMeasuredHeight();
        mMeasureWidth = getMeasuredWidth();
        mIndicatorViewHeight = mTipsView.getMeasuredHeight();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mOnDragListener = listener;
    }

    public interface OnDragListener {
        void onDrag(int x, int y, int oldx, int oldy);

        void onUp();

        void onDown();

        void onRelease(@State int currentState, boolean isExceedLimit);
    }

    /**
     * No-op implementation, so a listener can override only the callbacks it needs.
     */
    public static class DragListenerAdapter implements OnDragListener {

        @Override
        public void onDrag(int x, int y, int oldx, int oldy) {

        }

        @Override
        public void onUp() {

        }

        @Override
        public void onDown() {

        }


        @Override
        public void onRelease(int currentState, boolean isExceedLimit) {

        }
    }
}
