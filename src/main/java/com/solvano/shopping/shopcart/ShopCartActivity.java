package com.solvano.shopping.shopcart;

import android.os.Bundle;

import com.solvano.lib.base.AbsActivity;

public class ShopCartActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cart fragment fills the activity's content view, and the activity supplies no views
        // of its own.
        loadRootFragment(android.R.id.content, ShopCartFragment.newInstance(true));
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }
}
