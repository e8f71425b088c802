/*
 * Draws optional icons beside the text of individual tabs, on top of whatever the superclass
 * paints. setLeftDrawable and setRightDrawable record one DrawableBound per tab position in
 * mDrawableBounds, updating an existing entry rather than adding a second one. On each onDraw
 * pass, the tab at every recorded position is looked up. Each icon's bounds are then computed from
 * that tab's current rectangle and text width before it is drawn, so the icons follow the tabs as
 * their layout changes.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

public class TabViewWithIcon extends TabView
{
    /**
     * Filled through the two setters, this holds at most one entry per tab position, and icons are
     * drawn in the order their entries were added.
     */
    private List<DrawableBound> mDrawableBounds = new ArrayList<>();
    /**
     * Gains each entry the first time onDraw handles it, and the contains check keeps duplicates
     * out.
     */
    private List<DrawableBound> mIsDrawDrawable = new ArrayList<>();

    public TabViewWithIcon(Context context)
    {
        this(context, null);
    }

    public TabViewWithIcon(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabViewWithIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Field initializers run once super returns, so mEachDrawablePadding already holds 3 here
        // and is converted as dp; at density 2.0 it becomes 6 px.
        mEachDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mEachDrawablePadding, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        List<Tab> tabList = getTabList();
        // Icons are drawn on every pass; mIsDrawDrawable records the bounds that have been drawn.
        if (mDrawableBounds != null && !mDrawableBounds.isEmpty()
                && tabList != null && !tabList.isEmpty())
        {
            // Each entry's position indexes tabList directly, so tabList.get throws
            // IndexOutOfBoundsException for a position at or past the tab count.
            for (DrawableBound drawableBound : mDrawableBounds)
            {
                Drawable rightDrawable = drawableBound.rightDrawable;
                Drawable leftDrawable = drawableBound.leftDrawable;
                if (rightDrawable != null) {
                    // Bounds are set again on every pass, from the tab's current rectangle, before
                    // the drawable is drawn.
                    getRightDrawableBounds(drawableBound.position, rightDrawable, tabList);
                    rightDrawable.draw(canvas);
                }
                if (leftDrawable != null) {
                    getLeftDrawableBounds(drawableBound.position, leftDrawable, tabList);
                    leftDrawable.draw(canvas);
                }
                // The setters change entries in place, so the same instance is matched here by
                // identity through DrawableBound.equals.
                if (!mIsDrawDrawable.contains(drawableBound))
                {
                    mIsDrawDrawable.add(drawableBound);
                }
            }
        }
    }

    /**
     * Pixel gap between the end of the text and the right icon; the left icon's placement does not
     * use it.
     */
    private float mEachDrawablePadding = 3f;

    /**
     * The entry whose position field matches is updated. Otherwise a new bound is appended.
     */
    public void setRightDrawable(int position, Drawable rightDrawable)
    {
        DrawableBound existing = findDrawableBound(position);
        if (existing != null)
        {
            // A null drawable clears only the right slot; the entry, its position and any left
            // drawable stay.
            existing.rightDrawable = rightDrawable;
        } else
        {
            DrawableBound drawableBound = new DrawableBound();
            drawableBound.position = position;
            drawableBound.rightDrawable = rightDrawable;
            mDrawableBounds.add(drawableBound);
        }
    }

    public void setLeftDrawable(int position, Drawable leftDrawable)
    {
        DrawableBound existing = findDrawableBound(position);
        if (existing != null)
        {
            existing.leftDrawable = leftDrawable;
        } else
        {
            DrawableBound drawableBound = new DrawableBound();
            drawableBound.position = position;
            drawableBound.leftDrawable = leftDrawable;
            mDrawableBounds.add(drawableBound);
        }
    }

    /**
     * Linear scan returning the first entry with this position, or null when there is none.
     */
    private DrawableBound findDrawableBound(int position)
    {
        for (DrawableBound drawableBound : mDrawableBounds)
        {
            if (drawableBound.position == position)
            {
                return drawableBound;
            }
        }
        return null;
    }

    @NonNull
    private void getRightDrawableBounds(int position, Drawable rightDrawable, List<TabView.Tab> tabList)
    {
        Tab tab = tabList.get(position);
        RectF tabRect = tab.bounds;
        int rightDrawableWidth = rightDrawable.getIntrinsicWidth();
        int rightDrawableHeight = rightDrawable.getIntrinsicHeight();
        float textWidth = tab.textWidth;
        // placed just after the centered text, vertically centered in the tab
        float left = tabRect.left + mEachDrawablePadding + (tabRect.width() - textWidth) * 0.5f + textWidth;
        // Example: tab left 100, width 200, height 48, text width 80, padding 6 px and a 24x24
        // icon give left 100+6+60+80 = 246 and top (48-24)/2 = 12; top comes from the tab height
        // alone, without tabRect.top.
        float top = (tabRect.height() - rightDrawableHeight) * 0.5f;
        // Float edges are truncated to int, so the example yields bounds (246, 12, 270, 36).
        rightDrawable.setBounds(new Rect((int) left, (int) top, (int) (left + rightDrawableWidth), (int) (top + rightDrawableHeight)));
    }

    @NonNull
    private void getLeftDrawableBounds(int position, Drawable leftDrawable, List<TabView.Tab> tabList)
    {
        Tab tab = tabList.get(position);
        RectF tabRect = tab.bounds;
        // rightDrawableWidth and rightDrawableHeight here hold the left drawable's intrinsic size.
        int rightDrawableWidth = leftDrawable.getIntrinsicWidth();
        int rightDrawableHeight = leftDrawable.getIntrinsicHeight();
        float textWidth = tab.textWidth;
        // placed just before the centered text, vertically centered in the tab
        float left = (tabRect.width() - textWidth) * 0.5f + tabRect.left - rightDrawableWidth;
        float top = (tabRect.height() - rightDrawableHeight) * 0.5f;

        leftDrawable.setBounds(new Rect((int) left, (int) top, (int) (left + rightDrawableWidth), (int) (top + rightDrawableHeight)));
    }

    private Rect castRectF(RectF rectF)
    {
        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    /**
     * Two bounds are equal when they are the same instance, or when they share a position and the
     * identical drawable instances. contains in onDraw depends on this.
     */
    private static class DrawableBound
    {
        int position;
        Drawable leftDrawable;
        Drawable rightDrawable;

        @Override
        public boolean equals(Object obj)
        {
            boolean result = false;
            if (obj instanceof DrawableBound)
            {
                DrawableBound drawableBound = (DrawableBound) obj;
                // super.equals is Object's reference comparison; otherwise position and both
                // drawable slots must all match.
                result = super.equals(obj) || (drawableBound.position == this.position
                        && drawableBound.leftDrawable == this.leftDrawable
                        && drawableBound.rightDrawable == this.rightDrawable);
            }

            return result;
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
    }
}
