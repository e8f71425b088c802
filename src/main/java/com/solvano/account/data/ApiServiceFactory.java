/*
 * Maps three named service groups to ApiClients getters: Etake to REST v2, new shopping to the web
 * client, shopping to plain REST.
 */
package com.solvano.account.data;

import com.solvano.lib.network.ApiClient;
import com.solvano.lib.network.ApiClients;

public class ApiServiceFactory {


    public static ApiClient getEtakeApiService() {
        return ApiClients.getRestV2Client();
    }

    public static ApiClient getNewShoppingApiService() {
        return ApiClients.getWebClient();
    }

    public static ApiClient getShoppingApiService() {
        return ApiClients.getRestClient();
    }
}
