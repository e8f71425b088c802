package com.solvano.lib.view.recyclerview.compat;

import java.util.List;

/**
 * Binds an item to the views of its row.
 */
public interface Converter<T extends Item> {
    void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, T item, int position);

    /**
     * A partial bind with the payloads given to notifyItemChanged.
     */
    void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, T item, int position, List<Object> payloads);
}
