/*
 * Static accessors that return ShopApi from the ApiClients REST service and AjqhApi from its V2
 * service.
 */
package com.solvano.shopping.data;

import com.solvano.lib.network.ApiClients;

public class ApiProvider {

    public static ShopApi shopApi() {
        return ApiClients.createRestService(ShopApi.class);
    }

    public static AjqhApi ajqhApi() {
        return ApiClients.createRestV2Service(AjqhApi.class);
    }

}
