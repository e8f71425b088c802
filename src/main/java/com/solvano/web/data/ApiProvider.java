/*
 * Hands out an AjqhApi service built by the shared REST v2 client factory.
 */
package com.solvano.web.data;

import com.solvano.lib.network.ApiClients;

public class ApiProvider {

    public static AjqhApi ajqhApi() {
        return ApiClients.createRestV2Service(AjqhApi.class);
    }
}
