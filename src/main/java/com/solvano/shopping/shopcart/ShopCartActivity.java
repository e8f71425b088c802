/*
 * Activity reachable through the ARouter path "/shopping/shopcartHost". It only hosts
 * ShopCartFragment in the window's content area.
 */
package com.solvano.shopping.shopcart;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;

@Route(path = "/shopping/shopcartHost")
public class ShopCartActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRootFragment(android.R.id.content, ShopCartFragment.newInstance(true));
    }

    @Override
    protected int layout() {
        // Returns 0, and the screen's content comes from the fragment loaded in onCreate.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }
}
