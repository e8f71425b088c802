/*
 * Part of the replacement of the app's backend server (see GfbServer): sign-in against the
 * registered users (account LoginSystemApi) and the session check the other calls use.
 */
package gfbserver;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class SessionEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "operation/login", request -> login(store, request));
    }

    /**
     * {username, password}: a new session token for a registered user with that password; a
     * wrong mobile or password answers status "0" with operationResult false and displayInfo.
     */
    static Object login(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.param("username") != null ? request.param("username") : request.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new GfbServer.ApiException("手机号不能为空");
        }
        String password = request.required("password", "密码不能为空");
        Store.User user = store.findUser(mobile);
        if (user == null || !user.password.equals(password)) {
            String msg = "手机号或密码错误";
            throw new GfbServer.ApiException("0", msg, obj("operationResult", false, "displayInfo", msg));
        }
        AccountEndpoints.bindDevice(user, request);
        String token = store.openSession(user);
        return obj("token", token,
                "operationResult", true,
                "displayInfo", "登录成功",
                "customerId", user.customerId,
                "userId", user.userId,
                "mobile", user.mobile);
    }

    /**
     * The user of the session the request's token opened ("token", "x-auth-token" or "gfbToken");
     * an unknown token, or one opened for another mobile than the one sent, is status "-1".
     */
    static Store.User sessionUser(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String token = request.param("token");
        if (token == null) {
            token = request.param("x-auth-token");
        }
        if (token == null) {
            token = request.param("gfbToken");
        }
        Store.User user = store.sessionUser(token);
        String mobile = request.param("mobile");
        if (user == null || (mobile != null && !mobile.isEmpty() && !mobile.equals(user.mobile))) {
            throw GfbServer.ApiException.sessionExpired();
        }
        return user;
    }
}
