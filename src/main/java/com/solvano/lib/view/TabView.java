/*
 * Draws a horizontal strip of text tabs, lets the user drag, fling and tap it, and moves an
 * underline indicator to the chosen tab, optionally kept in step with a ViewPager. Layout runs in
 * two steps that must stay in this order: initTabs measures the texts and resets the width sum,
 * then prepareCoordinate lays out each Tab's bounds, bakes all unselected texts into one bitmap
 * and places the indicator. onDraw draws that bitmap and paints only the selected text and
 * indicator on top, so changing the labels, text size or unselected color needs a rebuild, while
 * the selected and indicator colors need only a redraw. The overridden scrollTo clamps scrolls
 * from touch, fling, the scroll animator and pager callbacks. Selection goes through select, which
 * fires the unselect and select callbacks and then either hands the change to the pager or
 * animates the scroll and indicator itself.
 */
package com.solvano.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.solvano.lib.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TabView extends View {

    private static final boolean DEBUG = false;

    /**
     * Shared by the indicator and scroll animators so both ease the same way.
     */
    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * A tap must last longer than this many milliseconds between down and up, besides staying
     * within the touch slop.
     */
    static final private long MIN_DOWN_DURATION = 10;

    /**
     * Returned by the hit test when a tap lands outside every tab; onDraw also draws nothing while
     * the selection equals it.
     */
    static final private int NOTHING_SELECTED = -1;

    /**
     * Duration in milliseconds of both the indicator slide and the programmatic scroll.
     */
    static final private int ANIMATION_DURATION = 300;

    private Paint mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;

    /**
     * Sum of the natural tab widths (text width plus horizontal padding on both sides), filled by
     * initTabs and read by prepareCoordinate to decide whether spare width is spread over the
     * tabs; prepareCoordinate sets it back to 0 when done.
     */
    private float mDiscreetTabsWidthSum;

    /**
     * Down time and position are recorded on ACTION_DOWN and compared on ACTION_UP to tell a tap
     * from a drag.
     */
    private long mDownTime;

    private float mDownX;

    private float mDownY;

    /**
     * Horizontal edges of the indicator in content coordinates; wherever they are set, right is
     * left plus the indicator width.
     */
    private float mIndicatorLeft;

    private float mIndicatorRight;

    /**
     * Set while a drag is held at either scroll end; releasing in that state starts no fling.
     */
    private boolean mIsBorder;

    /**
     * Largest scroll offset, total tab width minus measured width; zero or negative means the tabs
     * fit.
     */
    private float mMaxScrollX;

    private final Paint mIndicatorPaint;

    private final int mMaximumVelocity;

    private final int mMinimumVelocity;

    private float mMoveX;

    /**
     * False when the tabs fit in the width passed to prepareCoordinate; scrollTo then ignores
     * every request.
     */
    private boolean mNeedScroll;

    private OnTabSelectedListener mOnSelectedListener;

    private OnTabSelectedListenerWithAnimEnd mOnSelectedListenerWithAnimEnd;

    /**
     * Tallest text height plus vertical padding on both sides, used as the height of every tab and
     * for wrap_content.
     */
    private float mTabShouldHeight;

    private final TextPaint mSelectedPaint;

    /**
     * All tab texts pre-drawn in the unselected paint, sized mTabsWidthSum by mTabShouldHeight;
     * the setters that change its content recycle it and set it to null before rebuilding.
     */
    private Bitmap mTabsBitmap;

    /**
     * Total width of the laid-out tabs including spread space; accumulated by prepareCoordinate
     * after initTabs zeroes it.
     */
    private float mTabsWidthSum;

    private final TextPaint mUnSelectedPaint;

    private float mTouchSlop;

    /**
     * Finger x of the last drag step that actually scrolled; it is not advanced while a drag is
     * held at a border, so the offset keeps growing from that point.
     */
    private float mLastMoveX;

    /**
     * Forwards ViewPager events to the tab strip: scrolling moves the indicator and scroll
     * position, and a page change selects the tab. The view is held through a WeakReference so the
     * pager's listener list does not keep it from being collected.
     */
    private static class TabViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final WeakReference<TabView> mTabViewRef;

        private int mPreviousScrollState;

        private int mScrollState;

        /**
         * Standard constructor.
         *
         * @param tabView <code>TabView</code> that this object is listening to.
         */
        TabViewOnPageChangeListener(TabView tabView) {
            mTabViewRef = new WeakReference<TabView>(tabView);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
            Log.i(TabViewOnPageChangeListener.class.getSimpleName(),
                "onPageScrollStateChanged ");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i(TabViewOnPageChangeListener.class.getSimpleName(), "onPageScrolled " + position);
            final TabView tabView = mTabViewRef.get();
            if (tabView != null) {
                // Position and offset come straight from the pager, so the indicator tracks the
                // finger during a swipe.
                tabView.setScrollPosition(position, positionOffset);
                return;
            }
        }

        @Override
        public void onPageSelected(int position) {
            Log.i(TabViewOnPageChangeListener.class.getSimpleName(), "onPageSelected " + position);
            final TabView tabView = mTabViewRef.get();
            if (tabView != null) {
                // Select the tab, if the tab has not already been selected
                if (tabView.getSelectedTabPosition() != position
                    && position < tabView.tabs().length) {
                    // When select started the page change it has already stored the new position,
                    // so the check above prevents a second round of callbacks and setCurrentItem.
                    tabView.select(position);
                }
            }
        }

        /**
         * Called each time the listener is attached to a pager so scroll state from a previous
         * pager does not carry over.
         */
        private void reset() {
            mScrollState = ViewPager.SCROLL_STATE_IDLE;
            mPreviousScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    /**
     * One instance reused across setupWithViewPager calls, so it can be removed from the old
     * pager.
     */
    private TabViewOnPageChangeListener mTabViewOnPagerChangeListener;

    private final Scroller mScroller;

    /**
     * 三种颜色
     */
    private int mUnSelectedColor = 0xff7e7e7e;

    /**
     * ARGB colors; mIndicatorColor below is initialised from mSelectedColor, so it must stay
     * declared after it.
     */
    private int mSelectedColor = 0xffe2262a;

    private int mIndicatorColor = mSelectedColor;

    /**
     * Laid-out tabs in the order of mTabs, rebuilt by initTabs and prepareCoordinate.
     */
    private List<Tab> mTabList = new ArrayList<Tab>();

    /**
     * Default paddings, indicator size and text size are in dp and sp; the constructor converts
     * them to pixels once.
     */
    private float mTabVerticalPadding = 12;

    private float mTabHorizontalPadding = 14;

    private float mTabTextSize = 14.0f;

    private float mIndicatorWidth = 20;

    private float mIndicatorHeight = 3;

    /**
     * Slides mIndicatorLeft to the newly selected tab when no ViewPager is attached.
     */
    private ValueAnimator mIndicatorTranslationAnimator;

    /**
     * Animates scrollX to centre the selected tab when no ViewPager is attached; each frame goes
     * through the clamping scrollTo.
     */
    private ValueAnimator mScrollAnimator;

    /**
     * Tab labels as passed to setTabs; the array reference is stored as given.
     */
    private String[] mTabs;

    /**
     * Index of the selected tab, starting at the first one.
     */
    private int mSelectedPosition = 0;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Converts the dp and sp defaults to pixels before the paints are built, since the text
        // paints take mTabTextSize.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTabTextSize, dm);
        mIndicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorWidth,
            dm);
        mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndicatorHeight,
            dm);
        mTabHorizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            mTabHorizontalPadding, dm);
        mTabVerticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            mTabVerticalPadding, dm);

        mUnSelectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mUnSelectedPaint.setColor(mUnSelectedColor);
        mUnSelectedPaint.setTextSize(mTabTextSize);

        mSelectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(mSelectedColor);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setTextSize(mTabTextSize);

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(mIndicatorColor);
        mIndicatorPaint.setStyle(Paint.Style.FILL);

        mIndicatorTranslationAnimator = new ValueAnimator();
        mIndicatorTranslationAnimator.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        mIndicatorTranslationAnimator.setDuration(ANIMATION_DURATION);
        // Fires the anim-end callback with the position current when the slide stops; a
        // ValueAnimator also calls onAnimationEnd when cancelled, which happens when a new
        // selection interrupts a running slide.
        mIndicatorTranslationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnSelectedListenerWithAnimEnd != null) {
                    mOnSelectedListenerWithAnimEnd.onSelectedAnimEnd(TabView.this, mSelectedPosition);
                }
            }
        });

        mScrollAnimator = new ValueAnimator();
        mScrollAnimator.setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR);
        mScrollAnimator.setDuration(ANIMATION_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is boxed as an Integer because select gives this animator int
                // values.
                scrollTo((int) animator.getAnimatedValue(), 0);
            }
        });

        // The Scroller drives flings through computeScroll; the slop and fling velocities are
        // scaled for the screen density.
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures from the tab sizes computed by the previous layout pass, then lays the tabs out
        // again for the width actually used.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            // With AT_MOST the view wraps to the tabs' width, even if the parent offers more,
            // but it is never wider than the parent allows.
            widthSize = Math.min(widthSize, (int) mTabsWidthSum);
        }

        // The wrap_content height is exactly the tallest tab, whatever limit the parent gives.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) mTabShouldHeight;
        }

        // An unspecified or zero width falls back to the full tab width.
        if (widthSize <= 0) {
            widthSize = (int) mTabsWidthSum;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        // Height falls back to the tab height when the spec gives 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize > 0 ? heightSize
            : (int) mTabShouldHeight, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the tab width from the previous pass, before initTabs below resets it.
        mMaxScrollX = mTabsWidthSum - getMeasuredWidth();

        // Before setTabs has produced sizes there is nothing to lay out.
        if (mTabsWidthSum <= 0 || mTabShouldHeight <= 0) {
            return;
        }

        initTabs();

        // initTabs has just reset mTabsWidthSum to 0, so the wrap_content branch passes 0: each
        // tab keeps its natural width and mNeedScroll becomes true whenever the tabs have any
        // width. With an exact width of 400 and natural widths summing to 300, the other branch
        // gives each of three tabs about 33 extra pixels.
        if (widthMode == MeasureSpec.AT_MOST) {
            prepareCoordinate((int) mTabsWidthSum);
        } else {
            prepareCoordinate(widthSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until tabs exist, a valid tab is selected and the bitmap has been
        // built.
        if (mTabList.isEmpty()) {
            return;
        }
        if (mSelectedPosition >= mTabList.size() || mSelectedPosition == NOTHING_SELECTED) {
            return;
        }

        if (mTabsBitmap == null) {
            return;
        }

        // The canvas is already translated by the view's scroll, so the bitmap is drawn at the
        // content origin and scrolls with it.
        canvas.drawBitmap(mTabsBitmap, 0, 0, null);

        // The selected text is drawn over its own unselected copy in the bitmap, at the same
        // origin and baseline.
        Tab selectedTab = mTabList.get(mSelectedPosition);
        canvas.drawText(selectedTab.text, selectedTab.startX, selectedTab.baseLineY, mSelectedPaint);
        drawIndicator(canvas);
    }

    @Override
    public void computeScroll() {
        // Advances a fling by one frame and requests another draw until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Clamps scrolling into 0..mMaxScrollX. With tabs 1000 wide in a view 400 wide (maximum 600),
     * scrollTo(700) would leave 300 visible, not more than 400, so it lands on 600; any x at or
     * below 0 lands on 0 when the maximum is positive. scrollBy also ends up here.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (!mNeedScroll) {
            return;
        }
        if (x > 0) {
            super.scrollTo(mTabsWidthSum - x > getWidth() ? x : (int) mMaxScrollX, y);
        } else if (mMaxScrollX > 0) {
            super.scrollTo(mMaxScrollX - x > 0 ? 0 : x, y);
        }
    }

    /**
     * Obtained lazily on the first touch and cleared, not recycled, after each release so the same
     * tracker is reused.
     */
    private VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        obtainVelocityTracker(event);
        switch (action) {
            // A new touch stops any running fling so the finger takes over.
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMoveX = event.getX();
                mDownTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 界面跟着右移动，view的内容左移动
                mMoveX = event.getX();
                // Positive when the finger moves left, which scrolls the content to show tabs
                // further right.
                float scrollOffSet = mLastMoveX - mMoveX;
                Log.i(TabView.class.getSimpleName(), String.format("scroll offset %s", scrollOffSet));
                // 右滑
                if (scrollOffSet > 0 && mTabsWidthSum - getScrollX() <= getWidth()) {
                    // The right end is reached when the content remaining from scrollX fits in the
                    // width; the scroll is pinned to the maximum and the border flag blocks a
                    // fling on release.
                    scrollTo((int) mMaxScrollX, 0);
                    // 越界,右边
                    mIsBorder = true;
                } else {
                    // 左滑
                    if (getScrollX() + scrollOffSet < 0) {
                        // Going past the left edge pins the scroll at 0.
                        scrollTo(0, 0);
                        // 越界,左边
                        mIsBorder = true;
                    } else {
                        mIsBorder = false;
                        // The integer cast drops sub-pixel movement for this step, and since
                        // mLastMoveX then moves to the current x, that fraction is not carried
                        // over.
                        scrollBy((int) scrollOffSet, 0);
                        mLastMoveX = mMoveX;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // 点击事件
                if ((System.currentTimeMillis() - mDownTime > MIN_DOWN_DURATION)
                    && (Math.abs(upX - mDownX) <= mTouchSlop) && (Math.abs(upY - mDownY) <= mTouchSlop)) {
                    // A tap is held longer than MIN_DOWN_DURATION and moves no more than the touch
                    // slop on either axis.
                    performClick();
                    // 确定点击了哪一个
                    int selectedPosition = findTabBoundsByPosition(upX, upY);
                    // The hit test uses the release point, so a tap between or below the tabs
                    // selects nothing.
                    if (selectedPosition != NOTHING_SELECTED) {
                        select(selectedPosition);
                    }
                } else {
                    if (!mIsBorder) {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at the maximum fling velocity;
                        // only a speed above the minimum starts a fling.
                        velocityTracker.computeCurrentVelocity(1000,
                            mMaximumVelocity);
                        int initialVelocity = (int) velocityTracker.getXVelocity();
                        if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                            final int width = getWidth();
                            // The velocity is negated because a finger moving right should
                            // decrease scrollX; the Scroller's range is 0..view width, and each
                            // step still passes through the clamping scrollTo.
                            mScroller.fling(getScrollX(), 0, -initialVelocity,
                                0, 0, width, 0, 0);
                            invalidate();
                        }
                    }
                }
                releaseVelocityTracker();
                break;
        }
        // Consumes every event while enabled so the whole gesture arrives here.
        return true;
    }

    /**
     * Snaps the scroll back inside the ends with the same tests as a drag: if the content
     * remaining from scrollX is no wider than the view, the scroll is pinned to the maximum, and a
     * negative scroll is pinned to 0. Posting runs the check later on the UI thread's message
     * queue rather than immediately.
     */
    public void checkBorder() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mTabsWidthSum - TabView.this.getScrollX() <= getWidth()) {
                    TabView.this.scrollTo((int) mMaxScrollX, 0);
                } else {
                    if (TabView.this.getScrollX() < 0) {
                        TabView.this.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    public float getTabWidthSum() {
        return mTabsWidthSum;
    }

    /**
     * Padding is given in dp and converted; the layout that follows runs initTabs and
     * prepareCoordinate again in onMeasure.
     */
    public void setTabHorizontalPadding(float padding) {
        this.mTabHorizontalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        if (!mTabList.isEmpty()) {
            requestLayout();
        }
    }

    public void setIndicatorColor(@ColorInt int color) {
        mIndicatorPaint.setColor(color);
        // Only the selected tab's area, which holds the indicator, is redrawn; the bounds are in
        // content coordinates.
        if (mSelectedPosition > -1 && mSelectedPosition < mTabList.size() && !mTabList.isEmpty()) {
            RectF bounds = mTabList.get(mSelectedPosition).bounds;
            invalidate((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        }
    }

    /**
     * Unselected texts are baked into the bitmap, so a color change discards it and rebuilds the
     * tabs and bitmap at the measured width.
     */
    public void setUnSelectedColor(@ColorInt int color) {
        mUnSelectedPaint.setColor(color);
        if (mTabsBitmap != null) {
            if (!mTabsBitmap.isRecycled()) {
                mTabsBitmap.recycle();
            }
            mTabsBitmap = null;
        }
        if (!mTabList.isEmpty()) {
            initTabs();
            prepareCoordinate(getMeasuredWidth());
            invalidate();
        }
    }

    /**
     * The selected text is painted on every frame, so redrawing its tab is enough.
     */
    public void setSelectedColor(@ColorInt int color) {
        mSelectedPaint.setColor(color);
        if (mSelectedPosition > -1 && mSelectedPosition < mTabList.size() && !mTabList.isEmpty()) {
            RectF bounds = mTabList.get(mSelectedPosition).bounds;
            invalidate((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        }
    }

    /**
     * Size is given in sp and applied to both paints; the bitmap is discarded, the tabs are
     * rebuilt at the current width, and a layout pass then measures again for the new height.
     */
    public void setTabTextSize(@Dimension float textSize) {
        float mTabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
            getResources().getDisplayMetrics());
        mUnSelectedPaint.setTextSize(mTabTextSize);
        mSelectedPaint.setTextSize(mTabTextSize);

        if (mTabsBitmap != null) {
            if (!mTabsBitmap.isRecycled()) {
                mTabsBitmap.recycle();
            }
            mTabsBitmap = null;
        }

        initTabs();
        prepareCoordinate(getWidth());

        requestLayout();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Replaces the labels: drops the old bitmap, lays out at the current width (0 before the first
     * layout, so no spread space) and requests layout so onMeasure sizes the view from the new
     * tabs.
     */
    public void setTabs(String[] tabs) {

        if (mTabsBitmap != null) {
            if (!mTabsBitmap.isRecycled()) {
                mTabsBitmap.recycle();
            }
            mTabsBitmap = null;
        }
        this.mTabs = tabs;
        initTabs();

        prepareCoordinate(getWidth());

        requestLayout();
    }

    public String[] tabs() {
        return mTabs;
    }

    /**
     * Attaches the shared listener to the new pager after detaching it from any previous one; from
     * then on select hands selection to the pager and page scrolling drives the indicator.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {

        // Remove any existing OnPageChangeListener
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mTabViewOnPagerChangeListener);
        }

        mViewPager = viewPager;
        if (mTabViewOnPagerChangeListener == null) {
            mTabViewOnPagerChangeListener = new TabViewOnPageChangeListener(this);
        }
        mTabViewOnPagerChangeListener.reset();
        viewPager.addOnPageChangeListener(mTabViewOnPagerChangeListener);
    }

    public void select(int position) {
        select(position, true);
    }

    /**
     * Ignores positions at or past the tab count. The listener hears unselect for the old position
     * before the stored position changes, and select after. With a pager, setCurrentItem leads to
     * page callbacks that move the indicator; without one, the scroll and indicator are animated
     * here.
     */
    public void select(int next, boolean dispatchSelectedListener) {
        if (next >= mTabList.size()) {
            return;
        }

        if (dispatchSelectedListener) {
            dispatchOnUnSelectedListener(mSelectedPosition);
        }

        mSelectedPosition = next;

        if (dispatchSelectedListener) {
            dispatchOnSelectedListener(mSelectedPosition);
        }

        if (mViewPager != null) {
            mViewPager.setCurrentItem(next);
        } else {
            final int scrollX = getScrollX();
            // The target scrollX centres the tab; the animator starts only when it differs from
            // the current scroll, and scrollTo clamps each frame.
            int toScrollX = calculateScrollXForTab(next, 0);

            if (scrollX != toScrollX) {
                mScrollAnimator.setIntValues(scrollX, toScrollX);
                mScrollAnimator.start();
            }

            // Only animate the indicator if we're not responding to a scroll
            animatedIndicatorToPosition(next);
        }
    }

    public void setOnSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.mOnSelectedListener = onTabSelectedListener;
    }

    public void setOnSelectedListenerWithAnimEnd(OnTabSelectedListenerWithAnimEnd onTabSelectedListenerWithAnimEnd) {
        this.mOnSelectedListenerWithAnimEnd = onTabSelectedListenerWithAnimEnd;
    }

    /**
     * Takes pixels rather than dp and keeps the indicator centred where it was.
     */
    public void setIndicatorWidth(float indicatorWidth) {
        this.mIndicatorWidth = indicatorWidth;
        float indicatorCenter = (mIndicatorLeft + mIndicatorRight) * 0.5f;
        mIndicatorLeft = indicatorCenter - indicatorWidth * 0.5f;
        mIndicatorRight = mIndicatorLeft + indicatorWidth;
        if (mSelectedPosition > -1 && !mTabList.isEmpty()) {
            RectF bounds = mTabList.get(mSelectedPosition).bounds;
            Rect clip = new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right,
                (int) bounds.bottom);
            invalidate(clip);
        }
    }

    /**
     * Takes pixels rather than dp; the indicator grows upward from the tab's bottom edge.
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.mIndicatorHeight = indicatorHeight;
        if (mSelectedPosition > -1 && !mTabList.isEmpty()) {
            RectF bounds = mTabList.get(mSelectedPosition).bounds;
            Rect clip = new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right,
                (int) bounds.bottom);
            invalidate(clip);
        }
    }

    List<Tab> getTabList() {
        return mTabList;
    }

    /**
     * The bar sits on the tab's bottom edge and spans the current indicator edges, so it follows
     * both animations and pager offsets.
     */
    private void drawIndicator(Canvas canvas) {
        /**
         * 画指示器
         */
        Tab selectTab = mTabList.get(mSelectedPosition);
        float leftX = mIndicatorLeft;
        float rightX = mIndicatorRight;
        float topY = selectTab.bounds.bottom - mIndicatorHeight;
        float bottomY = topY + mIndicatorHeight;
        canvas.drawRect(leftX, topY, rightX, bottomY, mIndicatorPaint);
    }

    private int getSelectedTabPosition() {
        return mSelectedPosition;
    }

    /**
     * Places the indicator between this tab and the next by positionOffset (0..1) and scrolls to
     * match. Example: a tab at 0..100 and the next at 100..180 at offset 0.5 give a span of
     * 50..140, so a 20 pixel indicator sits at 85..105.
     */
    private void setScrollPosition(int position, float positionOffset) {
        if (position < 0 || position >= mTabList.size()) {
            return;
        }

        // The last tab has no neighbour to interpolate toward, so the indicator is centred on it.
        if (position + 1 >= mTabList.size()) {
            RectF last = mTabList.get(position).bounds;
            mIndicatorLeft = last.left + (last.width() - mIndicatorWidth) * 0.5f;
            mIndicatorRight = mIndicatorLeft + mIndicatorWidth;
            invalidate();
            scrollTo(calculateScrollXForTab(position, 0), 0);
            return;
        }

        // Pager-driven scrolling takes over from any running select scroll animation.
        if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
            mScrollAnimator.cancel();
        }

        Tab currentTab = mTabList.get(position);
        Tab afterTab = mTabList.get(position + 1);

        // Left and right edges move linearly from this tab's edges toward the next tab's.
        float startX = currentTab.bounds.left + (afterTab != null ? (afterTab.bounds.left - currentTab.bounds.left)
            * positionOffset : 0);
        float endX = currentTab.bounds.right
            + (afterTab != null ? (afterTab.bounds.right - currentTab.bounds.right)
            * positionOffset : 0);

        mIndicatorLeft = startX + (endX - startX - mIndicatorWidth) * 0.5f;
        mIndicatorRight = mIndicatorLeft + mIndicatorWidth;

        invalidate();
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
    }

    /**
     * Slides from the indicator's current left to the centre of the target tab. Update listeners
     * are cleared first so only one writes the edges; the end listener added in the constructor
     * stays.
     */
    private void animatedIndicatorToPosition(final int position) {
        if (mIndicatorTranslationAnimator.isRunning()) {
            mIndicatorTranslationAnimator.cancel();
        }

        Tab tab = mTabList.get(position);
        float startX = tab.bounds.left;
        float endX = tab.bounds.right;

        float toLeft = (startX + endX - mIndicatorWidth) * 0.5f;
        mIndicatorTranslationAnimator.setFloatValues(mIndicatorLeft, toLeft);
        mIndicatorTranslationAnimator.removeAllUpdateListeners();

        mIndicatorTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mIndicatorLeft = (float) animator.getAnimatedValue();
                mIndicatorRight = mIndicatorLeft + mIndicatorWidth;
                invalidate();
            }
        });

        mIndicatorTranslationAnimator.start();
    }

    private void dispatchOnUnSelectedListener(int lastPosition) {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onTabUnSelected(this, lastPosition);
        }
    }

    private void dispatchOnSelectedListener(int position) {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onTabSelected(this, position);
        }
    }

    /**
     * Returns the scrollX that puts the tab's centre, moved toward the next tab's centre by
     * positionOffset, in the middle of the view. Example: left 200, width 100, next width 80,
     * offset 0.5, view width 400 gives 200 + 45 + 50 - 200 = 95. The result can be negative or
     * past the maximum; scrollTo clamps it.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        Tab current = mTabList.get(position);
        Tab after = position + 1 < mTabList.size() ? mTabList.get(position + 1) : null;

        int width = 0;
        int currentWidth = current != null ? (int) current.bounds.width() : 0;
        int afterWidth = after != null ? (int) after.bounds.width() : 0;
        width = (int) (current.bounds.left + (int) ((afterWidth + currentWidth) * positionOffset * 0.5f)
            + currentWidth / 2 - getWidth() / 2);

        return width;
    }

    /**
     * Hit test in view coordinates: each tab's bounds are shifted by the current scroll, and the
     * first match wins.
     */
    private int findTabBoundsByPosition(float upX, float upY) {
        int len = mTabList.size();
        for (int i = 0; i < len; ++i) {
            RectF bounds = mTabList.get(i).bounds;
            // x轴的偏移
            bounds = new RectF(bounds.left - getScrollX(), bounds.top, bounds.right - getScrollX(), bounds.bottom);
            if (bounds.contains(upX, upY)) {
                return i;
            }
        }
        return NOTHING_SELECTED;
    }

    /**
     * 不考虑换行的情况
     */
    private void initTabs() {
        // Measures only: sums the natural widths into mDiscreetTabsWidthSum, takes the tallest
        // height, zeroes mTabsWidthSum and gives mTabList a new empty list; bounds come later from
        // prepareCoordinate. Null or empty labels leave all state as it was.
        if (mTabs == null || mTabs.length <= 0) {
            return;
        }

        mTabsWidthSum = 0;
        mTabShouldHeight = 0;
        mDiscreetTabsWidthSum = 0;
        mTabList = new ArrayList<Tab>();
        for (String text : mTabs) {
            Rect rect = new Rect();
            // Measured with the unselected paint; the selected paint is always given the same
            // size.
            mUnSelectedPaint.getTextBounds(text, 0, text.length(), rect);
            mDiscreetTabsWidthSum += rect.width() + mTabHorizontalPadding * 2;
            mTabShouldHeight = Math.max(mTabShouldHeight,
                (int) (rect.height() + mTabVerticalPadding * 2));
        }

    }

    /**
     * Lays the tabs out left to right at the given width, builds the unselected bitmap and centres
     * the indicator under the selected tab. It relies on initTabs running just before, since it
     * adds to mTabsWidthSum without resetting it, and it reads and then zeroes
     * mDiscreetTabsWidthSum.
     */
    private void prepareCoordinate(int width) {
        if (mTabs == null || mTabs.length <= 0) {
            return;
        }

        mTabList.clear();

        int len = mTabs.length;
        for (int i = 0; i < len; ++i) {
            String text = mTabs[i];
            Rect rect = new Rect();
            mUnSelectedPaint.getTextBounds(text, 0, text.length(), rect);

            Tab tab = new Tab();
            tab.text = text;
            Paint.FontMetrics metrics = mUnSelectedPaint.getFontMetrics();

            // 前一个在前一个的轴
            Tab previous = getPreviousTab(i);

            // getPreviousTab reads the list being rebuilt, so it returns the tab added on the
            // previous iteration, and each tab starts at that tab's right edge.
            tab.bounds.left = (previous == null ? 0 : previous.bounds.right);
            tab.bounds.top = 0;
            // 如果一行摆不下tab
            float offectX = mDiscreetTabsWidthSum <= width ? (width - mDiscreetTabsWidthSum) / len : 0;
            // The right edge is truncated to a whole pixel, so the next tab starts on an integer
            // x.
            tab.bounds.right = (int) (offectX + (tab.bounds.left + rect.width()) + mTabHorizontalPadding
                * 2);
            tab.bounds.bottom = (int) mTabShouldHeight;
            CommonUtils.logCaller(getClass(), String.format("%s bounds %s",text,tab.bounds));
            // The text starts where it is centred horizontally in its bounds.
            tab.startX = tab.bounds.left + (tab.bounds.width() - rect.width()) * 0.5f;
            // Centres the ascent-to-descent box vertically. With height 48, ascent -30 and descent
            // 8: 24 - 8 + 19 = 35, so the glyphs span 5..43 around the middle at 24.
            tab.baseLineY = mTabShouldHeight / 2
                - metrics.descent + (metrics.descent - metrics.ascent) / 2;

            tab.textWidth = rect.width();
            mTabsWidthSum += tab.bounds.width();

            mTabList.add(tab);

        }

        if (mTabsWidthSum > 0 && mTabShouldHeight > 0) {
            // The bitmap width is the summed tab widths, so it can be wider than the view; the
            // unselected texts are drawn into it once here.
            mTabsBitmap = Bitmap.createBitmap((int) mTabsWidthSum, (int) mTabShouldHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mTabsBitmap);

            for (Tab tab : mTabList) {
                canvas.drawText(tab.text, tab.startX, tab.baseLineY, mUnSelectedPaint);
            }

        }
        if (!mTabList.isEmpty() && mSelectedPosition < mTabList.size()) {
            // The indicator is placed only while mSelectedPosition is a valid tab.
            RectF rect = mTabList.get(mSelectedPosition).bounds;
            mIndicatorLeft = rect.left + (rect.width() - mIndicatorWidth) * 0.5f;
            mIndicatorRight = mIndicatorLeft + mIndicatorWidth;
        }
        // 检查是不是需要滑动
        mNeedScroll = mTabsWidthSum > width;
        mDiscreetTabsWidthSum = 0;
    }

    /**
     * Every event, including the first DOWN, feeds the tracker.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    @Nullable
    private Tab getPreviousTab(int index) {
        return index > 0 ? mTabList.get(index - 1) : null;
    }

    /**
     * One laid-out tab: bounds in content coordinates with top 0 and bottom at the tab height,
     * plus the text origin used by both paints.
     */
    static class Tab {
        float baseLineY;

        RectF bounds = new RectF();

        float startX;

        String text;

        float textWidth;
    }

    /**
     * A callback interface that all selection listeners must implement.
     */
    public interface OnTabSelectedListener {
        /**
         * Called when a tab enters the selected state.
         *
         * @param position The position of the tab that was selected
         */
        void onTabSelected(TabView tabView, int position);

        /**
         * Called when a tab exits the selected state.
         *
         * @param position The position of the tab that was unselected
         */
        void onTabUnSelected(TabView tabView, int position);
    }

    /**
     * Called from the indicator animator's end listener, which only runs for selections made
     * without a ViewPager.
     */
    public interface OnTabSelectedListenerWithAnimEnd {
        /**
         * Called when a tab enters the selected state and the AnimEnd.
         *
         * @param position The position of the tab that was selected
         */
        void onSelectedAnimEnd(TabView tabView, int position);
    }

}
