/*
 * An image button that draws a numeric badge through BadgePainter. The painter reads the badge
 * attributes at construction, receives the view size on each size change to place the badge, and
 * draws after the button's own content. The count lives here and is pushed to the painter as text;
 * the constructor clears the badge right after reading attributes.
 */
package com.solvano.lib.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

public class BadgeImageButton extends AppCompatImageButton implements BadgePainter.GetMarkPainter {
    /**
     * Built at field initialization with this view, so it exists before the constructor body calls
     * it.
     */
    private final BadgePainter mBadgePainter = new BadgePainter(this);
    private int mMarkCount;

    public BadgeImageButton(Context context) {
        this(context, null);
    }

    public BadgeImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public BadgeImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBadgePainter.handleViewAttrs(attrs);
        mBadgePainter.clearMark();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBadgePainter.receiveViewWH(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgePainter.draw(canvas);
    }

    public void countMark(int count) {
        countMark(true, count);
    }

    public void countMark() {
        countMark(true, 1);
    }

    public void countMark(boolean anim, int delta) {
        // Growth stops only once the count reaches 99, so a single large delta can pass it: 98
        // plus 5 gives 103, after which further calls do nothing.
        if (mMarkCount < 99) {
            mMarkCount += delta;
            mBadgePainter.setMarkText(String.valueOf(mMarkCount));
            invalidate();
            if (anim) {
                ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                        getWidth() / 2, getHeight() / 2);
                scaleAnim.setDuration(400);
                scaleAnim.setInterpolator(new BounceInterpolator());
                startAnimation(scaleAnim);
            }
        }
    }

    public void setMarkCount(int count) {
        setMarkCount(false, count);
    }

    public void setMarkCount(boolean increment, int count) {
        if (count > 0) {
            // Sets count − 1 (at most 98) and then counts up to count, so text and animation follow
            // the same path. For example, 5 gives 4, then 5. Counts of 0 or less are ignored. A
            // count of 150 gives 98, then 150, because countMark skips at 99 or more.
            mMarkCount = Math.min(count - 1, 98);
            countMark(increment, count - mMarkCount);
        }
    }

    public void clearMark() {
        // Resetting to 0 makes the next countMark start again from the delta.
        mMarkCount = 0;
        mBadgePainter.clearMark();
    }

    /**
     * True at 99 or more, the same limit at which countMark stops counting.
     */
    public boolean isMax() {
        return mMarkCount >= 99;
    }

    public int getMarkCount() {
        return mMarkCount;
    }

    @Override
    public BadgePainter getMarkPainter() {
        return mBadgePainter;
    }
}
