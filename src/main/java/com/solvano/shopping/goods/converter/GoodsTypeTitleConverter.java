/*
 * Binds a goods section title row: it shows the item's title, or a built-in default label when the
 * title is empty, and clears the text view's compound drawables.
 */
package com.solvano.shopping.goods.converter;

import android.text.TextUtils;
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
        bindTitle(adapter, holder, (GoodsTypeTitle) item, position);
    }

    public void bindTitle(BaseAdapterCompat adapter, BaseViewHolderCompat holder, GoodsTypeTitle item, int posotion) {
        TextView textView = holder.getView(R.id.tv_recommendation);

        String title = TextUtils.isEmpty(item.title) ? "精选推荐" : item.title;
        textView.setText(title);
        // Clearing all four compound drawables makes the title show without icons, whatever the
        // view carried before.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    }
}
