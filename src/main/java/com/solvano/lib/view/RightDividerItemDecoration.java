/*
 * Draws a divider after every item of a RecyclerView: below each item in vertical mode, or at each
 * item's right edge in horizontal mode. getItemOffsets reserves exactly the divider's intrinsic
 * height or width on that side. onDraw then paints the divider into that reserved strip, using
 * each child's decorated bounds. The drawable defaults to the theme's listDivider and can be
 * replaced with setDrawable.
 */
package com.solvano.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The only theme attribute read in the constructor, so index 0 of the styled array is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private int mOrientation;
    /**
     * Reused for every child in the draw loops rather than creating a new Rect on each frame.
     */
    private final Rect mBounds = new Rect();

    public RightDividerItemDecoration(Context context, int orientation){
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.mDivider = ta.getDrawable(0);
        ta.recycle();
        // Goes through the setter so that an invalid orientation throws at construction.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation){
        if(orientation != HORIZONTAL && orientation != VERTICAL){
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.mOrientation = orientation;
    }

    public void setDrawable(@NonNull Drawable divider){
        if(divider == null){
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing has been laid out, and drawHorizontal also needs the
        // manager to get its bounds.
        if(parent.getLayoutManager() == null){
            return;
        }
        if(this.mOrientation == VERTICAL){
            this.drawVertical(c, parent);
        }else{
            this.drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas c, RecyclerView parent){
        // The canvas is saved so the padding clip applies only to the dividers and is undone by
        // restore.
        c.save();
        final int left;
        final int right;
        // With clipToPadding, the divider spans only the padded content width and drawing is
        // clipped to the padded area; otherwise it spans the full width.
        if(parent.getClipToPadding()){
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }else{
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; ++i){
            View child = parent.getChildAt(i);
            // The bounds include the child's margins and decoration insets, so their bottom is the
            // end of the strip reserved by getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, this.mBounds);
            int bottom = this.mBounds.bottom;
            // The divider fills the last intrinsic-height pixels of that strip: a bottom of 200
            // with a 2 px divider gives a top of 198.
            int top = bottom - this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(c);
        }

        c.restore();
    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas c, RecyclerView parent){
        c.save();
        final int top;
        final int bottom;
        // This mirrors the vertical case turned sideways: the divider spans the padded height when
        // clipToPadding is set, and the full height otherwise.
        if(parent.getClipToPadding()){
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        }else{
            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; ++i){
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.mBounds);
            int right = this.mBounds.right;
            // The divider sits flush against the right edge of the decorated bounds: a right of
            // 300 with a 1 px divider gives a left of 299.
            int left = right - this.mDivider.getIntrinsicWidth();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(c);
        }

        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(this.mOrientation == VERTICAL){
            // Every item, including the last, gets this offset, so a divider also follows the
            // final item.
            outRect.set(0, 0, 0, this.mDivider.getIntrinsicHeight());
        }else{
            outRect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
        }
    }
}
