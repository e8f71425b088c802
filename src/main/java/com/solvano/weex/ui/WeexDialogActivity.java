/*
 * Reuses the common Weex screen under the route /weex/dialog, letting the parent set up the title
 * bar and then hiding it.
 */
package com.solvano.weex.ui;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.weex.R;

/**
 * 透明weex弹窗页：无标题栏，窗口透明（主题见manifest）
 */
@Route(path = "/weex/dialog")
public class WeexDialogActivity extends WeexCommonActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }
}
