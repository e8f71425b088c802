package com.solvano.weex.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/weex/banner")
public class WeexBannerActivity extends WeexCommonActivity {

    /**
     * This replaces the parent callback without calling super, so the parent's url event and
     * statistics are not run; the loading shown while the bundle loads is dismissed.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        disLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("src", getIntent().getStringExtra("url"));
        instance.fireGlobalEventCallback("param_banner", param);
        instance.fireGlobalEventCallback("router_banner", (Map) null);
    }
}
