/*
 * An activity that shows the payment layout with a bound WebView; its data setup and binding steps
 * are empty.
 */
package com.solvano.shopping.goods.paywindow;

import android.webkit.WebView;

import butterknife.BindView;

import com.solvano.lib.base.AbsActivity;
import com.solvano.shopping.R;

public class PaymentAct extends AbsActivity {
    @BindView(R.id.web) WebView web;
    @Override
    protected int layout() {
        return R.layout.shopping_activity_payment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }
}
