/*
 * Builds service instances for the remote API interfaces by calling createService on one of the
 * ClientFactory clients. Most services use the default client. BadgeService and FeedbackService
 * use the secure client, and AwardService uses the public one. Moving a service to another getter
 * changes which client sends its requests. Each call asks createService again, and nothing is
 * cached here, so callers that need one instance must keep it themselves.
 */
package com.altevia.gfb.data.remote.api;

import com.altevia.gfb.data.remote.ClientFactory;

public class ApiProvider2 {

    public static MainApi getMainApi() {
        return ClientFactory.getDefaultClient().createService(MainApi.class);
    }

    public static ApiService getApiService() {
        return ClientFactory.getDefaultClient().createService(ApiService.class);
    }

    public static ApiService2 getApiService2() {
        return ClientFactory.getDefaultClient().createService(ApiService2.class);
    }

    public static AuthService getAuthService() {
        return ClientFactory.getDefaultClient().createService(AuthService.class);
    }

    public static ReservedApi getReservedApi() {
        return ClientFactory.getDefaultClient().createService(ReservedApi.class);
    }

    public static IdentityService getIdentityService() {
        return ClientFactory.getDefaultClient().createService(IdentityService.class);
    }

    public static BadgeService getBadgeService() {
        return ClientFactory.getSecureClient().createService(BadgeService.class);
    }

    public static BillService getBillService() {
        return ClientFactory.getDefaultClient().createService(BillService.class);
    }

    public static AwardService getAwardService() {
        return ClientFactory.getPublicClient().createService(AwardService.class);
    }

    public static FeedbackService getFeedbackService() {
        return ClientFactory.getSecureClient().createService(FeedbackService.class);
    }

    public static CashApi getCashApi() {
        return ClientFactory.getDefaultClient().createService(CashApi.class);
    }

}
