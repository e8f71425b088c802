/*
 * Callback for BaseAdapterCompat row taps, registered per row layout.
 */
package com.solvano.lib.view.recyclerview.compat;

public interface OnItemClickListener<T extends Item> {
    void onItemClick(BaseAdapterCompat adapter, T item, int position);
}
