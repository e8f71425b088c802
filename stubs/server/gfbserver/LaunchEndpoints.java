/*
 * Part of the replacement of the app's backend server (see GfbServer): the calls of the app's
 * launch path (MainApi, shopping AjqhApi): opening popup, privacy agreement, home/index, version.
 */
package gfbserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class LaunchEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "popup/query", request -> queryPopup(store, request));
        server.endpoint(REST_V2 + "agreement/query/privacy/agreement", request -> queryPrivacyAgreement(store, request));
        server.endpoint(REST_V2 + "agreement/save/privacy/agreement", request -> savePrivacyAgreement(store, request));
        server.endpoint(REST_V2 + "home/index", request -> homeIndex(store, server.loans, request));
        server.endpoint(REST_V2 + "checkVersion/app", request -> checkVersion(store, request));
    }

    /** {type}: the popups configured for the type; popupConf is the first, or none. */
    static Object queryPopup(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String type = request.required("type", "弹窗类型不能为空");
        List<Store.Popup> popups = store.getPopups(type);
        return obj("popupConf", popups.isEmpty() ? null : popups.get(0), "popupConfList", popups);
    }

    /** {mobile}: havePrivacyAgree "1" once the user has agreed, else "0". */
    static Object queryPrivacyAgreement(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = registeredUser(store, request);
        synchronized (store) {
            return obj("havePrivacyAgree", store.privacyAgreements.containsKey(user.mobile) ? "1" : "0");
        }
    }

    /** {mobile, agreeDesc}: records the user's agreement. */
    static Object savePrivacyAgreement(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = registeredUser(store, request);
        String agreeDesc = request.required("agreeDesc", "协议类型不能为空");
        synchronized (store) {
            store.privacyAgreements.put(user.mobile, agreeDesc);
        }
        return null;
    }

    /**
     * {token, mobile}: the signed-in customer's record, his credit (page "2" no limit, "3" may
     * withdraw, "1" refused) and his cash product's state.
     */
    static Object homeIndex(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String page = user.applyStatus == 2 ? "3" : user.applyStatus == 3 ? "1" : "2";
        Map<String, Object> index = obj("customerId", user.customerId,
                "userId", user.userId,
                "mobile", user.mobile,
                "realName", user.realName,
                "identityNo", user.identityNo,
                "page", page,
                "totalAmount", user.applyStatus == 2 ? user.creditLimit : 0,
                "availableAmount", user.applyStatus == 2 ? user.creditLimit : 0,
                "products", obj("cash", obj("applyStatus", user.applyStatus, "creditExpire", user.creditExpire)));
        index.putAll(WalletEndpoints.creditState(user, loans));
        return index;
    }

    /** The version on offer with its apk's URL and md5, and the service contacts. */
    static Object checkVersion(Store store, GfbServer.Request request) {
        synchronized (store) {
            Store.Release release = store.release;
            byte[] apk = release == null ? null : store.getFile(release.file);
            return obj("versionCode", release == null ? 0 : release.versionCode,
                    "updateContent", release == null ? null : release.text,
                    "forceUpdate", release != null && release.forced,
                    "downloadUrl", apk == null ? null : request.rootUrl() + "files/" + release.file,
                    "md5", apk == null ? null : Store.md5(apk),
                    "customerServiceHotLine", store.hotline,
                    "workTime", store.workTime,
                    "auditPhone", store.auditPhone);
        }
    }

    private static Store.User registeredUser(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        Store.User user = store.findUser(mobile);
        if (user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        return user;
    }
}
