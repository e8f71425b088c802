package com.solvano.lib.view.recyclerview.compat;

import java.util.List;

/**
 * A converter that binds the whole row for partial binds too.
 */
public abstract class SimpleConverter<T extends Item> implements Converter<T> {

    @Override
    public void convertWithPayloads(BaseAdapterCompat adapter, BaseViewHolderCompat holder, T item, int position, List<Object> payloads) {
        convert(adapter, holder, item, position);
    }
}
