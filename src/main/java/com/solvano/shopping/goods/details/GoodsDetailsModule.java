/*
 * Registers with ARouter as an ActivityClassProvider, so other modules can get the goods details
 * activity class by route path without referencing it directly. init is intentionally empty.
 */
package com.solvano.shopping.goods.details;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;

import com.solvano.lib.route.ActivityClassProvider;

@Route(path = "/shopping/goodsDetailsActivityClass")
public class GoodsDetailsModule implements ActivityClassProvider{
    @Override
    public void init(Context context) {

    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return GoodsDetailsActivityJd.class;
    }
}
