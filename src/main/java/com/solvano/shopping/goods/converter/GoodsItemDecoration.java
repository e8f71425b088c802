/*
 * Chooses divider drawables for the goods list. It puts a drawable into the supplied sparse array,
 * keyed by adapter position, only for title rows (GoodsTypeTitle) and limited-time rows
 * (RespLimitTimePurchase). With TOP gravity, both kinds get the 12dp divider. With BOTTOM gravity,
 * only title rows get the title divider. Any other gravity adds nothing.
 */
package com.solvano.shopping.goods.converter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.decration.FinalOverrider;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespLimitTimePurchase;
import com.solvano.shopping.entites.GoodsTypeTitle;

public class GoodsItemDecoration implements FinalOverrider {

    /**
     * Compared against Gravity.TOP and Gravity.BOTTOM to pick which edge's drawable this instance
     * supplies.
     */
    private int gravity;

    public GoodsItemDecoration(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void shouldOverrideDefaultItemDecoration(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, @Nullable SparseArrayCompat<Drawable> drawable) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no drawable.
        if (position < 0) {
            return;
        }

        // Assumes the adapter is a BaseAdapterCompat whose itemList index matches the adapter
        // position.
        BaseAdapterCompat adapterCompat = (BaseAdapterCompat) parent.getAdapter();
        Item item = adapterCompat.itemList.get(position);
        if (!(item instanceof GoodsTypeTitle) && !(item instanceof RespLimitTimePurchase)) {
            return;
        }

        if (gravity == Gravity.TOP) {
            drawable.put(position, ContextCompat.getDrawable(parent.getContext(),R.drawable.shopping_divider_ver_common_height_12dp));
        } else if (item instanceof GoodsTypeTitle && gravity == Gravity.BOTTOM) {
            drawable.put(position, ContextCompat.getDrawable(parent.getContext(), R.drawable.shopping_divider_goods_title));
        }
    }
}
