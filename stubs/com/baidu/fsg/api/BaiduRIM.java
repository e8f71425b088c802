// Stand-in for Baidu's RIM risk SDK (an outside service, not served by any registry): it keeps the
// init data and does nothing else.
package com.baidu.fsg.api;

import android.content.Context;

import java.util.Map;

public final class BaiduRIM {
    private static final BaiduRIM INSTANCE = new BaiduRIM();
    private Map<String, Object> initData;

    public static BaiduRIM getInstance() {
        return INSTANCE;
    }

    public void initRIM(Context context, Map<String, Object> data) {
        initData = data;
    }
}
