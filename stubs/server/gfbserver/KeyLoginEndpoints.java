/*
 * Part of the replacement of the app's backend server (see GfbServer): the one-key login (MainApi
 * user/keyLogin). The carrier that turns the SDK's access token into the phone's number is not
 * rebuilt: /admin/carrier records the number a token stands for, as the carrier would answer.
 */
package gfbserver;

import java.util.HashMap;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class KeyLoginEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        Map<String, String> carrierTokens = new HashMap<>();
        server.endpoint(REST_V2 + "user/keyLogin", request -> keyLogin(store, carrierTokens, request));
        server.endpoint("/admin/carrier", request -> {
            synchronized (carrierTokens) {
                carrierTokens.put(request.required("accessToken", "token不能为空"), request.required("mobile", "手机号不能为空"));
            }
            return null;
        });
    }

    /**
     * {appId, accessToken, telecom, timestamp, randoms, device, version, sign, agent, appAgent,
     * deviceId}: a session for the phone's number (an account is made for a new one), and whether
     * its owner already agreed to the privacy policy. A token is good once.
     */
    static Object keyLogin(Store store, Map<String, String> carrierTokens, GfbServer.Request request) throws GfbServer.ApiException {
        String accessToken = request.required("accessToken", "一键登录失败");
        String mobile;
        synchronized (carrierTokens) {
            mobile = carrierTokens.remove(accessToken);
        }
        if (mobile == null) {
            throw new GfbServer.ApiException("一键登录失败，请使用其他方式登录");
        }
        synchronized (store) {
            Store.User user = store.findUser(mobile);
            if (user == null) {
                user = store.addUser(mobile, "", null, null);
            }
            AccountEndpoints.bindDevice(user, request);
            return obj("havePrivacyAgree", store.privacyAgreements.containsKey(mobile) ? "1" : "0",
                    "token", store.openSession(user),
                    "customerId", user.customerId,
                    "mobile", user.mobile,
                    "userId", user.userId);
        }
    }
}
