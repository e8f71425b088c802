/*
 * Card-coupon screen that only supplies its layout and a title bar with back icon, title and head
 * message; initData and dataBind are empty.
 */
package com.altevia.gfb.main.mine;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;

public class MyCardAct extends AbsActivity {
    private TitleBuilder titleBuilder;

    @Override
    protected int layout() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .setMiddleTitleText("我的卡券")
                .withHeadMsg();
    }


    @Override
    protected void onDestroy() {
        // titleBuilder is assigned in initTitleBar, so this needs that step to have run. The
        // receiver is unregistered before the superclass teardown.
        titleBuilder.unregisterMessageReceiver();
        super.onDestroy();
    }
}
