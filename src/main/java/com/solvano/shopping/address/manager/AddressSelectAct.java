/*
 * Hosts an activity that only inflates its address-selection layout; its data and binding hooks do
 * nothing.
 */
package com.solvano.shopping.address.manager;

import com.solvano.lib.base.AbsActivity;
import com.solvano.shopping.R;

public class AddressSelectAct extends AbsActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_address_select;
    }
}
