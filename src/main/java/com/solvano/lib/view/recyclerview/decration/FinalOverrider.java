package com.solvano.lib.view.recyclerview.decration;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Last say over an item's decoration: may change outRect and put a divider for an adapter
 * position into drawables (null where the decoration draws no dividers).
 */
public interface FinalOverrider {
    void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,
                                             @Nullable SparseArrayCompat<Drawable> drawables);
}
