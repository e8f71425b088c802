/*
 * Weex endpoint URLs: the full ones fix the host at class load, while WEEX_CHECK stays relative
 * for Retrofit.
 */
package com.solvano.weex.data;

import com.solvano.lib.config.ApiConfig;

public class Apis {

    public static final String WEEX_BASE = ApiConfig.getEspappUrl() + "appweb/";
    public static final String CHECK_JS = WEEX_BASE + "v4/app_weex";
    public static final String CHECK_RES = WEEX_BASE + "bsdiff/download";
    public static final String WEEX_CHECK = "bsdiff/download";

}
