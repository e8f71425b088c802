/*
 * Caches a row's child views by id: getView looks the id up in a SparseArray and otherwise calls
 * findViewById and stores the result. The setters build on getView and return the holder, so calls
 * can be chained.
 */
package com.solvano.lib.view.recyclerview.compat;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the row's child views once and keeps them.
 */
public class BaseViewHolderCompat extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolderCompat(View itemView) {
        super(itemView);
    }

    /**
     * The child with that id, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is stored as well, so a missing id is searched for again on every
            // call.
            views.put(id, view);
        }
        // The cast is unchecked here; asking for the wrong view type fails with a
        // ClassCastException at the caller's assignment.
        return (V) view;
    }

    public BaseViewHolderCompat setText(@IdRes int id, CharSequence text) {
        // Throws if the row has no view with this id or if that view isn't a TextView.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolderCompat setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public BaseViewHolderCompat setEnable(@IdRes int id, boolean enable) {
        getView(id).setEnabled(enable);
        return this;
    }

    public BaseViewHolderCompat setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
