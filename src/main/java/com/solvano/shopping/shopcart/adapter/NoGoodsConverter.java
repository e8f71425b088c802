/*
 * Handles the NoGoods row of the cart list: convert casts the item and passes it on, so the row
 * appears as its layout defines it.
 */
package com.solvano.shopping.shopcart.adapter;

import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.shopcart.entity.NoGoods;

public class NoGoodsConverter extends SimpleConverter {
    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        // An item of any other type routed here makes this cast throw ClassCastException.
        NoGoods noGoods = (NoGoods) item;
        bindNoGoods(adapter, holder, noGoods, position);
    }

    public void bindNoGoods(BaseAdapterCompat adapter, BaseViewHolderCompat holder, NoGoods noGoods, int position) {
        // Nothing to bind: the layout shows the empty cart as it is.
    }
}
