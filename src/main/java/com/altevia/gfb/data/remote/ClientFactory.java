/*
 * Each of the three getters delegates to one ApiClients getter (rest, web, rest V2). The class
 * keeps no state and caches nothing.
 */
package com.altevia.gfb.data.remote;

import com.solvano.lib.network.ApiClient;
import com.solvano.lib.network.ApiClients;

public class ClientFactory {

    public static ApiClient getSecureClient() {
        return ApiClients.getRestClient();
    }

    public static ApiClient getPublicClient() {
        return ApiClients.getWebClient();
    }

    public static ApiClient getDefaultClient() {
        return ApiClients.getRestV2Client();
    }

}
