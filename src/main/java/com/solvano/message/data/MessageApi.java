/*
 * Builds the message service through the shared REST v2 client factory.
 */
package com.solvano.message.data;

import com.solvano.lib.network.ApiClients;

public class MessageApi {
    public static MessageService getService() {
        return ApiClients.createRestV2Service(MessageService.class);
    }
}
