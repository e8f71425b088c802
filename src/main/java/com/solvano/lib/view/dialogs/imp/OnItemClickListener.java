/*
 * Callback for a RecyclerView item tap, given its holder and position.
 */
package com.solvano.lib.view.dialogs.imp;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder, int position);
}
