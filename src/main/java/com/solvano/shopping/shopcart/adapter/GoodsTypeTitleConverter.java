/*
 * Binds a GoodsTypeTitle item as a section heading in the cart list by writing its title into the
 * tv_recommendation text view.
 */
package com.solvano.shopping.shopcart.adapter;

import android.widget.TextView;

import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.GoodsTypeTitle;

public class GoodsTypeTitleConverter extends SimpleConverter {
    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        GoodsTypeTitle goodsTypeTitle = (GoodsTypeTitle) item;
        bindTitle(adapter, holder, goodsTypeTitle, position);
    }

    public void bindTitle(BaseAdapterCompat adapter, BaseViewHolderCompat holder, GoodsTypeTitle goodsTypeTitle, int position) {
        TextView tv = holder.getView(R.id.tv_recommendation);
        tv.setText(goodsTypeTitle.title);
        // All four compound drawables are cleared, so the heading shows its text alone, whatever
        // the layout or an earlier bind set.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
