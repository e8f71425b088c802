/*
 * Collects the REST base address, built once from the configured host, and the relative endpoint
 * paths appended to it.
 */
package com.solvano.web.data;

import com.solvano.lib.config.ApiConfig;

public class Apis {
    public final static String AJQH_BASE_URL = ApiConfig.getAjqhUrl()
            + "appwebv2/data/ws/rest/";

    public final static String PRODUCT_STTISTICS = "reverse/saveEvent";
    public final static  String VIP_INFO= "vip/getVipInfo";
}
