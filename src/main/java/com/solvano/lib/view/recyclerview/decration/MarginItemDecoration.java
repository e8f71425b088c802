/*
 * Gives every RecyclerView item the same default offsets, used as margins around it, and then lets
 * an optional FinalOverrider adjust outRect per item. With neither set, outRect is left as
 * RecyclerView passed it in.
 */
package com.solvano.lib.view.recyclerview.decration;

import android.graphics.Rect;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <b>定制item的margin。</b>
 * <p>
 * 通过实现{@linkplain RecyclerView.ItemDecoration}为每个item设置统一的margin，
 * 也可以通过{@linkplain FinalOverrider}应对更细的配置需求。
 */

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final SparseArrayCompat<Rect> mMargins = new SparseArrayCompat<>();

    private FinalOverrider mOverrider;
    /**
     * Adds margin around each item.
     */
    private Rect mDefaultMargin;


    /**
     * No default margin exists until setMargin is called, so only an overrider can set offsets.
     */
    public MarginItemDecoration() {
        super();
    }

    /**
     * (left,top,right,bottom)
     */
    public MarginItemDecoration(int left, int top, int right, int bottom) {
        super();
        mDefaultMargin = new Rect(left, top, right, bottom);
    }

    /**
     * 设置item的margin值.
     * <p>(left,top,right,bottom)
     *
     * @param left   左大小
     * @param top    上大小
     * @param right  右大小
     * @param bottom 下大小
     */
    public void setMargin(int left, int top, int right, int bottom) {
        mDefaultMargin = new Rect(left, top, right, bottom);
    }

    /**
     * 通过实现这个方法可以完全对item 进行定制
     *
     * @param overrider 重写item的margin方法
     */
    public void setFinalOverrider(FinalOverrider overrider) {
        mOverrider = overrider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // set copies the values into outRect, so the stored default is never changed through it.
        if (mDefaultMargin != null) outRect.set(mDefaultMargin);

        if (mOverrider == null) return;

        // The overrider receives null for the drawables map, so it must not expect per-position
        // dividers here.
        mOverrider.shouldOverrideDefaultItemDecoration(outRect, view, parent, state, null);
    }
}
