/*
 * Forwards every click on the view it is attached to into
 * GoodsDetailsActivityJd.onUnsupportProvinceClick, passing the clicked view along unchanged.
 */
package com.solvano.shopping.goods.details;

import android.view.View;

final class GoodsDetailsClickListener implements View.OnClickListener {
    private final GoodsDetailsActivityJd activity;

    GoodsDetailsClickListener(GoodsDetailsActivityJd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onUnsupportProvinceClick(v);
    }
}
