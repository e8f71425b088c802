/*
 * Reuses the common Weex container with a fixed title and fires WXBackCommission to the page on
 * every resume, including the first.
 */
package com.solvano.weex.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;

/**
 * 佣金分期
 */
@Route(path = "/weex/commission")
public class WeexCommissionStageActivity extends WeexCommonActivity {

    @Override
    protected void initData() {
        super.initData();

        setTitle("佣金分期", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        weex.fireGlobalEventCallback("WXBackCommission", (Map) null);
    }
}
