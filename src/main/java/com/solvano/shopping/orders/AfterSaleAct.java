/*
 * An activity that hosts AfterSaleFragment for one order. newIntent stores the order as a
 * parcelable under "entity", initData reads it back and loads the fragment as the root, and
 * onActivityResult hands results on to the fragment currently on top.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class AfterSaleAct extends AbsActivity {

    /**
     * Public so that hosted code can read the order. It is set in initData.
     */
    public RespMyShopOder.OrderInfoListBean orderInfo;

    public static Intent newIntent(Context context, RespMyShopOder.OrderInfoListBean entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        return new Intent(context, AfterSaleAct.class).putExtras(bundle);
    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_after_sale;
    }

    @Override
    protected void initData() {
        // Reads the "entity" key written by newIntent, so this activity expects to be started with
        // that intent.
        orderInfo = (RespMyShopOder.OrderInfoListBean) getIntent().getExtras().get("entity");
        // The fragment gets the same order object and is mounted in the activity_after_sale
        // container.
        loadRootFragment(R.id.activity_after_sale, AfterSaleFragment.newInstance(orderInfo));
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the topmost fragment receives the forwarded result, and only when it is a
        // SupportFragment.
        ISupportFragment top = getTopFragment();
        if(top != null && top instanceof SupportFragment) {
            ((SupportFragment) top).onActivityResult(requestCode, resultCode, data);
        }
    }
}
