/*
 * Draws a divider for each visible RecyclerView child and reserves matching space for it, below or
 * above items in vertical mode, to their right or left in horizontal mode. The default drawable
 * comes from the theme's listDivider, and setDrawable can replace it. When a FinalOverrider is
 * set, getItemOffsets gives it the position-keyed mDrawables map to fill. onDraw then paints each
 * child with its position's drawable, or with the default when there is none. onDraw only reads
 * that map, so a custom divider appears once offsets have been computed for its position.
 */
package com.solvano.lib.view.recyclerview.decration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A divider item decoration that can be used with linear layout managers.
 * It supports both {@link #HORIZONTAL} and {@link #VERTICAL} orientations, as
 * well {@link Gravity#TOP}, {@link Gravity#BOTTOM}, {@link Gravity#LEFT}, {@link Gravity#RIGHT} divider gravity.
 * <p>
 * 可通过{@linkplain #setDividerGravity(int)}设置分隔线位置，{@linkplain #getDividerGravity()}获取分隔线位置。
 * 竖向时可选{@link Gravity#TOP}和{@link Gravity#BOTTOM}，横向时可选{@link Gravity#LEFT}和{@link Gravity#RIGHT}。
 * <p>
 * {@link #setDrawable(Drawable)}可以改变分隔线的资源。
 * <p>
 * {@linkplain FinalOverrider}可以按位置为item指定各自的分隔线。
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 竖向分割线
     */
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    /**
     * 横向分割线
     */
    public static final int VERTICAL = LinearLayout.VERTICAL;
    /**
     * Read as a single-entry style array, so the divider is at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Scratch rect reused for every child. getTopAndBottom reads it, so it must be filled for the
     * current child before that call.
     */
    private final Rect mBounds = new Rect();
    /**
     * Per-adapter-position dividers. Only the overrider writes here, and entries stay until it
     * changes them.
     */
    private final SparseArrayCompat<Drawable> mDrawables = new SparseArrayCompat<>();
    private Drawable mDivider;
    private int mOrientation;
    private FinalOverrider mFinalOverrider;
    private int mGravity;

    public CommonItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Orientation is set before gravity because setDividerGravity validates against the
        // current orientation.
        setOrientation(orientation);
        if (orientation == VERTICAL) setDividerGravity(Gravity.BOTTOM);
        else if (orientation == HORIZONTAL) setDividerGravity(Gravity.RIGHT);
    }

    /**
     * 如果分隔线不满足要求，可以自己实现分隔线。
     *
     * @param overrider 分割线实现
     */
    public void setOverrider(FinalOverrider overrider) {
        mFinalOverrider = overrider;
    }

    /**
     * Sets the orientation for this item decoration.
     *
     * @param orientation One of {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * 设置分隔线的位置{@link Gravity}
     *
     * @param gravity 分隔线位置
     */
    public void setDividerGravity(int gravity) {
        // The stored gravity is not re-checked when setOrientation is called later.
        if (mOrientation == VERTICAL) {
            if (gravity != Gravity.BOTTOM && gravity != Gravity.TOP)
                //VERTICAL supported gravity: BOTTOM TOP
                throw new IllegalArgumentException("Invalid gravity. It should be either BOTTOM or TOP");
        } else {
            if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT)
                throw new IllegalArgumentException("Invalid gravity. It should be either LEFT or RIGHT");
        }
        this.mGravity = gravity;
    }

    public int getDividerGravity() {
        return mGravity;
    }

    /**
     * 单一分隔线
     *
     * @param drawable 分隔线资源
     */
    public void setDrawable(@NonNull Drawable drawable) {
        // @NonNull is only an annotation, so a null is rejected at runtime here.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager, children have no layout yet and nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas c, RecyclerView parent) {
        //Saves the current state of the Canvas for all future draw calls.
        c.save();
        final int left;
        final int right;
        // With clipToPadding the dividers span only the padded content width and are clipped to
        // it, so they never paint over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            //按padding裁切
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // These bounds include the reserved divider offsets and margins, so their edge is
            // where the divider space ends.
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            // Removed or animating children can report NO_POSITION (-1); the map lookup then
            // misses unless -1 was stored, and the default divider is used.
            final int position = parent.getChildAdapterPosition(child);

            Drawable divider = mDrawables.get(position);
            if (divider != null) {
                int[] pair = getTopAndBottom(child, divider);
                int bottom = pair[1];
                int top = pair[0];
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                int[] pair = getTopAndBottom(child, mDivider);
                int bottom = pair[1];
                int top = pair[0];
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
        c.restore();
    }

    private int[] getTopAndBottom(View view, Drawable divider) {
        int bottom;
        int top;

        // BOTTOM puts the divider flush with the bottom of the decorated bounds. With bottom 200,
        // translationY 0 and intrinsic height 2, the divider runs from 198 to 200.
        if (mGravity == Gravity.BOTTOM) {
            // translationY is added so dividers move with items that are being animated.
            bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(view));
            top = bottom - divider.getIntrinsicHeight();
        } else if (mGravity == Gravity.TOP) {
            top = mBounds.top + Math.round(ViewCompat.getTranslationY(view));
            bottom = top + divider.getIntrinsicHeight();
        } else {
            // Any other gravity yields an empty rect at 0, so nothing visible is drawn.
            top = bottom = 0;
        }
        return new int[]{top, bottom};
    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int position = parent.getChildAdapterPosition(child);

            Drawable divider = mDrawables.get(position);

            if (divider != null) {
                // With gravity RIGHT, mBounds.right 300, width 2 and no translation, the divider
                // spans 298..300. With LEFT and mBounds.left 100, right is 102 and it spans
                // 100..102.
                final int right = (mGravity == Gravity.LEFT
                        ? mBounds.left + divider.getIntrinsicWidth() : mBounds.right)
                        + Math.round(ViewCompat.getTranslationX(child));
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                final int right = (mGravity == Gravity.LEFT
                        ? mBounds.left + mDivider.getIntrinsicWidth() : mBounds.right)
                        + Math.round(ViewCompat.getTranslationX(child));
                final int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Default space is the default divider's intrinsic size on the gravity side. Any gravity
        // other than BOTTOM or RIGHT takes the top or left branch.
        if (mOrientation == VERTICAL) {
            if (mGravity == Gravity.BOTTOM)
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            else
                outRect.set(0, mDivider.getIntrinsicHeight(), 0, 0);
        } else {
            if (mGravity == Gravity.RIGHT)
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            else
                outRect.set(mDivider.getIntrinsicWidth(), 0, 0, 0);
        }

        if (mFinalOverrider == null) return;

        // The overrider may change outRect and fill the drawables map for this position.
        mFinalOverrider.shouldOverrideDefaultItemDecoration(outRect, view, parent, state, mDrawables);

        int position = parent.getChildAdapterPosition(view);
        Drawable divider = mDrawables.get(position);
        // A drawable stored for this position replaces outRect with that drawable's size,
        // discarding any outRect change the overrider made.
        if (divider != null) {
            if (mOrientation == VERTICAL) {
                if (mGravity == Gravity.BOTTOM)
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                else
                    outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
            } else {
                if (mGravity == Gravity.RIGHT)
                    outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                else
                    outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
            }
        }
    }
}
