/*
 * Supplies the two account service interfaces, both built through the REST v2 clients in
 * ApiClients.
 */
package com.solvano.account.data;

import com.solvano.lib.network.ApiClients;

public class ApiProvider {

    public static LoginSystemApi loginSystemApi() {
        return ApiClients.createRestV2Service(LoginSystemApi.class);
    }

    public static UserAbortApi userAbortApi() {
        return ApiServiceFactory.getEtakeApiService().createService(UserAbortApi.class);
    }
}
