/*
 * Shows the refund-refused screen from a fixed layout; initData and dataBind are empty, so this
 * class binds no data to it.
 */
package com.solvano.shopping.refund.fragment;

import com.solvano.lib.base.AbsFragment;
import com.solvano.shopping.R;

public class RefundRefuseFragment extends AbsFragment {
    @Override
    protected int layout() {
        return R.layout.shopping_fragment_refund_refuse;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }
}
