/*
 * Shows the pay success layout; its data setup and binding steps do nothing.
 */
package com.solvano.shopping.goods.paywindow;

import com.solvano.lib.base.AbsActivity;
import com.solvano.shopping.R;

public class PaySuccessAct extends AbsActivity {
    @Override
    protected int layout() {
        return R.layout.shopping_activity_pay_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }
}
