/*
 * Draws a divider drawable between the items of a RecyclerView and reserves room for it. The
 * drawable comes from the theme's listDivider attribute unless setDivider replaces it. The
 * orientation set in the constructor or in setOrientation decides which draw routine onDraw runs
 * and which edge getItemOffsets pads, so the painted lines and the reserved space stay in step.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    /**
     * Single-entry attribute array, so obtainStyledAttributes returns the theme's list divider at
     * index 0.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    /**
     * Holds only LinearLayout.HORIZONTAL or LinearLayout.VERTICAL, because setOrientation throws
     * on any other value.
     */
    private int orientation;

    //分割线的Drawable
    private Drawable divider;

    public DividerItemDecoration2(Context context, int orientation) {
        // Reads index 0, the only entry of ATTRS, then recycles the TypedArray because it is a
        // pooled resource.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置分割线的方向
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    /**
     * 纵向画分割线
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of the last child, so no line is drawn below the last visible row, and
        // nothing is drawn with one child or none. Each line spans the padded width and starts
        // just below the child's bottom margin. For example, a child bottom of 200 with a margin
        // of 8 and a 2px divider gives top 208 and bottom 210.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 横向画分割线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Unlike drawVertical, this covers every child including the last one, and places a line
        // right of each child's right margin across the padded height.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // Pads every item on its bottom or right edge by the divider's intrinsic size, which
        // matches where the draw routines paint.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
