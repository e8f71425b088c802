/*
 * Part of the replacement of the app's backend server (see GfbServer): the credit authorisation
 * (MainApi customer/*, AuthService, IdentityService): the customer's progress through its steps
 * (identity, personal information, carrier and credit bureau), the limit's activation and a new
 * application. Credit bureaus and carriers are not rebuilt: the server decides from its own data.
 */
package gfbserver;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class CreditEndpoints {

    /** The credit channel: every customer goes through the credit-bureau login (not the "ORG" bank card). */
    static final String CHANNEL = "CI";

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "customer/initIdentityInfo", request -> identityInfo(store, loans, request));
        server.endpoint(REST_V2 + "customer/creditAuthActiveApply", request -> activate(store, loans, request));
        server.endpoint(REST_V2 + "customer/recredit", request -> recredit(store, loans, request));
    }

    /**
     * The customer's credit-authorisation status: "00" identity to authorise, "01" personal
     * information to give, "0001" credit bureau to log in to, "04" application in review, "06"
     * granted, "03" refused.
     */
    static String customerStatus(Store.User user, LoanStore.Account account) {
        switch (user.applyStatus) {
            case 1:
                return "04";
            case 2:
                return "06";
            case 3:
                return "03";
            default:
                if (!account.identityCert) {
                    return "00";
                }
                return account.profession == null ? "01" : "0001";
        }
    }

    /** {token, mobile}: the customer's identity and where he is in the credit authorisation. */
    static Object identityInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            return obj("customer", obj("identityNo", account.identityCert ? user.identityNo : null,
                    "realName", user.realName,
                    "status", customerStatus(user, account),
                    "mobileAuthStatus", "auth".equals(account.mobileAuthFlag) ? "1" : "0",
                    "mobileAuthFlag", account.mobileAuthFlag,
                    "identityExpires", account.identityCert ? account.identityExpires : null,
                    "identityPerson", account.images.containsKey("facepair") ? "1" : null,
                    "yetBioAssay", account.images.containsKey("facepair"),
                    "signatureAuditStatus", String.valueOf(account.signatureAudit)),
                    "creditChannel", CHANNEL,
                    "repeatApply", String.valueOf(user.applyStatus == 3),
                    "fromEspAndBindCard", false);
        }
    }

    /** {customerId}: activates the customer's granted limit. */
    static Object activate(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        String customerId = request.required("customerId", "客户不存在");
        synchronized (loans) {
            LoanStore.Account account = loans.accounts.get(customerId);
            if (account == null || !account.needActive) {
                throw new GfbServer.ApiException("额度无需激活");
            }
            account.needActive = false;
        }
        return null;
    }

    /**
     * {token, mobile, customerId}: a new application after a refusal whose lock has run out, or
     * after the limit expired: the customer starts the authorisation again.
     */
    static Object recredit(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            boolean locked = user.applyStatus == 3 && account.refusedAt != null
                    && WalletEndpoints.lockDaysLeft(account.refusedAt, System.currentTimeMillis()) > 0;
            if (locked || (user.applyStatus != 3 && !(user.applyStatus == 2 && user.creditExpire))) {
                throw new GfbServer.ApiException("暂不能重新申请额度");
            }
            user.applyStatus = 0;
            user.creditExpire = false;
            user.creditLimit = 0;
            account.refusedAt = null;
            account.profession = null;
            account.ciReport = false;
        }
        return obj("customerId", user.customerId);
    }
}
