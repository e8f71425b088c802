/*
 * Part of the replacement of the app's backend server (see GfbServer): set-up calls for tests and
 * operators, in the same envelope: register a user, store a file, configure popups, publish a
 * version, move the clock ahead.
 */
package gfbserver;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import static gfbserver.GfbServer.GSON;
import static gfbserver.GfbServer.obj;

class AdminEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint("/admin/user", request -> addUser(store, request));
        server.endpoint("/admin/file", request -> putFile(store, request));
        server.endpoint("/admin/popup", request -> setPopups(store, request));
        server.endpoint("/admin/release", request -> publishRelease(store, request));
        server.endpoint("/admin/clock", request -> advanceClock(store, request));
    }

    /**
     * {mobile, password, realName?, identityNo?, applyStatus?, creditLimit?, creditExpire?}: a new
     * customer; a taken mobile is an error.
     */
    static Object addUser(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        String password = request.required("password", "密码不能为空");
        synchronized (store) {
            if (store.findUser(mobile) != null) {
                throw new GfbServer.ApiException("手机号已注册");
            }
            Store.User user = store.addUser(mobile, password, request.param("realName"), request.param("identityNo"));
            Store.User credit = GSON.fromJson(request.json(), Store.User.class);
            user.applyStatus = credit.applyStatus;
            user.creditLimit = credit.creditLimit;
            user.creditExpire = credit.creditExpire;
            return obj("customerId", user.customerId, "userId", user.userId);
        }
    }

    /** ?name=...; the body is the file: stored and served at /files/<name>. */
    static Object putFile(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String name = request.query.get("name");
        if (name == null || name.isEmpty() || name.contains("/")) {
            throw new GfbServer.ApiException("文件名不能为空");
        }
        store.putFile(name, request.body);
        return obj("url", request.rootUrl() + "files/" + name, "md5", Store.md5(request.body));
    }

    /** {type, popups: [{popupName, pictureUrl, contentLink, productId}]}: replaces the type's popups. */
    static Object setPopups(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String type = request.required("type", "弹窗类型不能为空");
        JsonElement popups = request.json().get("popups");
        List<Store.Popup> list = popups == null ? new java.util.ArrayList<Store.Popup>()
                : GSON.<List<Store.Popup>>fromJson(popups, new TypeToken<List<Store.Popup>>() {}.getType());
        store.setPopups(type, list);
        return obj("count", list.size());
    }

    /** {versionCode, text, forced, file}: the version on offer; its apk must be stored. */
    static Object publishRelease(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.Release release = GSON.fromJson(request.json(), Store.Release.class);
        synchronized (store) {
            if (release.file == null || store.getFile(release.file) == null) {
                throw new GfbServer.ApiException("安装包不存在");
            }
            store.release = release;
        }
        return obj("versionCode", release.versionCode);
    }

    /** {advanceMs}: moves the server's clock ahead, e.g. past the life of the SMS codes sent. */
    static Object advanceClock(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        long advanceMs = Long.parseLong(request.required("advanceMs", "时间不能为空"));
        synchronized (store) {
            store.clockOffset += advanceMs;
            return obj("now", store.now());
        }
    }
}
