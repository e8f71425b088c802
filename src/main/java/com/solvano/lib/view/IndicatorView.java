/*
 * Draws a row of page slots for a ViewPager and slides a separate selected drawable along it as
 * pages scroll. onMeasure derives the slot size from the indicator drawable or the minimum sizes
 * and sets the row rect. setViewPager sets the slot count, re-measures with the cached specs,
 * builds one rect per slot and centres the selected drawable over the first slot. It then attaches
 * a Translation listener that turns scroll positions into a pixel offset, which onDraw applies to
 * the selected drawable.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solvano.lib.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends View {

    /**
     * Last specs given to onMeasure, reused by setViewPager. Before the first pass both are 0, an
     * UNSPECIFIED spec, so the content size is measured.
     */
    private int mWidthMeasureSpecCache;
    private int mHeightMeasureSpecCache;
    private RectF mCenterRectF = new RectF();
    private int mEachIndicatorHeight;
    private int mEachIndicatorWidth;
    private Drawable mIndicatorDrawable;
    private int mIndicatorSize;
    /**
     * One rect per slot, rebuilt by setIndicatorBounds; while it is empty onDraw draws nothing.
     */
    private List<RectF> mDrawablesBounds = new ArrayList<>();
    private float mIndicatorMargin;
    private float mIndicatorMinWidth;
    private float mIndicatorMinHeight;
    private Drawable mSelectedIndicatorDrawable;
    private float mIndicatorTranslationX;
    private Translation mTranslation;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpecCache = widthMeasureSpec;
        mHeightMeasureSpecCache = heightMeasureSpec;

        mEachIndicatorWidth = mIndicatorDrawable == null ? (int) mIndicatorMinWidth : mIndicatorDrawable.getIntrinsicWidth();
        mEachIndicatorHeight = mIndicatorDrawable == null ? (int) mIndicatorMinHeight : mIndicatorDrawable.getIntrinsicHeight();
        // n slots and n + 1 margins leave a margin before, between and after the slots: 3 slots of
        // 10px with a 5px margin give 30 + 20 = 50.
        float width = mEachIndicatorWidth * mIndicatorSize + mIndicatorMargin * (mIndicatorSize + 1);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = width + left;
        float bottom = mEachIndicatorHeight + top;

        mCenterRectF.set(left, top, right, bottom);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED both take the content size plus padding; EXACTLY takes the given
        // size.
        setMeasuredDimension((widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) ? (int) mCenterRectF.width() + getPaddingLeft() + getPaddingRight() : sizeWidth,
                (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) ? (int) mCenterRectF.height() + getPaddingTop() + getPaddingBottom() : sizeHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDrawablesBounds.isEmpty()) {
            return;
        }
        // The selected drawable is drawn only when an indicator drawable is set as well.
        if (mIndicatorDrawable != null) {
            for (RectF rectF : mDrawablesBounds) {
                mIndicatorDrawable.setBounds(ViewUtils.castRectF(rectF));
                mIndicatorDrawable.draw(canvas);
            }

            if (mSelectedIndicatorDrawable != null) {
                // The selected drawable keeps the bounds from setIndicatorBounds; only the canvas
                // moves, by the current translation.
                canvas.save();
                canvas.translate(mIndicatorTranslationX, 0);
                mSelectedIndicatorDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        setViewPager(viewPager, pagerAdapter != null ? pagerAdapter.getCount() : 0, false);
    }

    public void setViewPager(ViewPager viewPager, int indicatorSize, boolean isPagerLooper) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        this.mIndicatorSize = indicatorSize;
        // Re-measuring first brings the slot size and mCenterRectF up to date, and
        // setIndicatorBounds builds the slot rects from them.
        measure(mWidthMeasureSpecCache, mHeightMeasureSpecCache);
        requestLayout();
        setIndicatorBounds();
        invalidate();
        // Each call rebuilds the slot rects and replaces the previously registered listener.
        if (mTranslation != null) {
            mTranslation.mViewPager.removeOnPageChangeListener(mTranslation);
        }
        mTranslation = new Translation(viewPager, isPagerLooper);
        viewPager.addOnPageChangeListener(mTranslation);
    }

    public void translationX(float translationX) {
        this.mIndicatorTranslationX = translationX;
        invalidate();
    }

    /**
     * Step between neighbouring slots, one slot width plus one margin: 10 + 5 = 15.
     */
    public float getDistance() {
        return mDrawablesBounds.isEmpty() ? 0 : mDrawablesBounds.get(0).width() + mIndicatorMargin;
    }

    private void setIndicatorBounds() {
        mDrawablesBounds.clear();
        for (int i = 0; i < mIndicatorSize; i++) {
            RectF rectF = new RectF();
            // Slot i starts after i slots and i + 1 margins. With width 10 and margin 5, slot 2
            // starts at 20 + 15 = 35. Left counts from 0 while top uses paddingTop.
            float left = i * mEachIndicatorWidth + (i + 1) * mIndicatorMargin;
            float top = getPaddingTop();
            float right = left + mEachIndicatorWidth;
            float bottom = top + mEachIndicatorHeight;
            rectF.set(left, top, right, bottom);
            mDrawablesBounds.add(rectF);
        }

        if (mSelectedIndicatorDrawable != null && !mDrawablesBounds.isEmpty()) {
            RectF firstRectF = mDrawablesBounds.get(0);
            Rect rect = new Rect();
            // Centres the selected drawable across the first slot plus a margin on each side, and
            // vertically within mCenterRectF. Slot 10, margin 5 and a 12px drawable give left (10
            // + 10 - 12) / 2 = 4.
            rect.left = (int) ((firstRectF.width() + mIndicatorMargin * 2 - mSelectedIndicatorDrawable.getIntrinsicWidth()) * 0.5);
            rect.top = (int) ((mCenterRectF.height() - mSelectedIndicatorDrawable.getIntrinsicHeight()) * 0.5);
            rect.right = rect.left + mSelectedIndicatorDrawable.getIntrinsicWidth();
            rect.bottom = rect.top + mSelectedIndicatorDrawable.getIntrinsicHeight();
            mSelectedIndicatorDrawable.setBounds(rect);
        }
    }

    private void init(AttributeSet attrs) {

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);

        int indicatorDrawable = array.getResourceId(R.styleable.IndicatorView_indicatorDrawable,-1);
        if (indicatorDrawable != -1) {
            mIndicatorDrawable = ContextCompat.getDrawable(getContext(),indicatorDrawable);
        }
        int selectIndicatorDrawable = array.getResourceId(R.styleable.IndicatorView_selectIndicatorDrawable,-1);
        if (selectIndicatorDrawable != -1){
            mSelectedIndicatorDrawable = ContextCompat.getDrawable(getContext(),selectIndicatorDrawable);
        }
        mIndicatorMargin = ViewUtils.getDimension(getContext(), R.styleable.IndicatorView_indicatorMargin, array);
        mIndicatorMinWidth = ViewUtils.getDimension(getContext(), R.styleable.IndicatorView_indicatorMinWidth, array);
        mIndicatorMinHeight = ViewUtils.getDimension(getContext(), R.styleable.IndicatorView_indicatorMinHeight, array);

        array.recycle();
    }

    /**
     * Slot sizes and the selected drawable's bounds are recomputed only by the next setViewPager
     * call.
     */
    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.mIndicatorDrawable = indicatorDrawable;
    }

    public void setSelectedIndicatorDrawable(Drawable selectedIndicatorDrawable) {
        this.mSelectedIndicatorDrawable = selectedIndicatorDrawable;
    }

    /**
     * Keeps its own pager so that setViewPager can unregister it later.
     */
    public class Translation extends ViewPager.SimpleOnPageChangeListener {

        private ViewPager mViewPager;
        private boolean mIsPagerLooper;
        private int mPagerSize;

        public Translation(ViewPager viewPager, boolean isPagerLooper) {
            this.mViewPager = viewPager;
            this.mIsPagerLooper = isPagerLooper;
            this.mPagerSize = mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With looping, a page index maps to a slot index: 0 becomes size - 2, size - 1
            // becomes 0, and any positive result then drops by one. With 5 pages, position 0 goes
            // to 3 and then 2, position 4 goes to 0, and position 2 goes to 1.
            int p = position;
            if (mIsPagerLooper) {
                if (p == 0) {
                    p = mPagerSize - 2;
                }
                if (p == mPagerSize - 1) {
                    p = 0;
                }

                if (p > 0) {
                    p--;
                }
            }
            // The offset is distance times the fractional slot position, so the selected drawable
            // glides between slots: slot 1 at offset 0.5 with distance 15 gives 22.5px.
            IndicatorView.this.translationX(getDistance() * (p + positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
