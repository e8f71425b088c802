/*
 * Part of the replacement of the app's backend server (see GfbServer): the account calls
 * (account LoginSystemApi) besides the password login: SMS codes, SMS login (registers a new
 * mobile), registration, reset and change of the login password, the gesture password and the
 * unbinding of the account's device. SMS codes are not sent to a carrier: each is kept in the
 * Store, where /admin/sms reads it.
 */
package gfbserver;

import java.security.SecureRandom;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class AccountEndpoints {

    /** A code may be sent again after a minute and is valid for two. */
    static final long RESEND_MS = 60 * 1000;
    static final long VALID_MS = 2 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "user/sendOtp", request -> sendOtp(store, request));
        server.endpoint(REST_V2 + "user/otpLogin", request -> otpLogin(store, request));
        server.endpoint(REST_V2 + "smsValidate/send", request -> sendSms(store, request));
        server.endpoint(REST_V2 + "smsValidate/validate", request -> validateSms(store, request));
        server.endpoint(REST_V2 + "operation/register", request -> register(store, request));
        server.endpoint(REST_V2 + "operation/resetPassword", request -> resetPassword(store, request));
        server.endpoint(REST_V2 + "operation/changePassword", request -> changePassword(store, request));
        server.endpoint(REST_V2 + "transactionGesture/saveGesture", request -> saveGesture(store, request));
        server.endpoint(REST_V2 + "transactionGesture/jumpOver", request -> clearGesture(store, request));
        server.endpoint(REST_V2 + "transactionGesture/ifgesTruePassord", request -> verifyGesture(store, request));
        server.endpoint(REST_V2 + "operation/check/isHaveDiviceNo", request -> haveDeviceNo(store, request));
        server.endpoint(REST_V2 + "operation/getIdentityAndCardNo", request -> identityAndCardNo(store, server.loans, request));
        server.endpoint(REST_V2 + "operation/resetDeviceNo", request -> resetDeviceNo(store, request));
        server.endpoint("/admin/sms", request -> lastSms(store, request));
    }

    /** {username}: a login code; contractType 1 when the mobile has an account, else 2. */
    static Object sendOtp(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("username", "手机号不能为空");
        synchronized (store) {
            send(store, mobile, "login");
            return obj("contractType", store.findUser(mobile) != null ? 1 : 2);
        }
    }

    /**
     * {username, password (the login code), deviceId?}: a session for the mobile, whose account is
     * made on its first login; answers like operation/login.
     */
    static Object otpLogin(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("username", "手机号不能为空");
        String code = request.required("password", "验证码不能为空");
        synchronized (store) {
            useCode(store, mobile, "login", code);
            Store.User user = store.findUser(mobile);
            if (user == null) {
                user = store.addUser(mobile, "", null, null);
            }
            bindDevice(user, request);
            return obj("token", store.openSession(user),
                    "operationResult", true,
                    "displayInfo", "登录成功",
                    "customerId", user.customerId,
                    "userId", user.userId,
                    "mobile", user.mobile);
        }
    }

    /**
     * {mobile, smsType}: a code for the type; "register" wants a new mobile, "reset" and
     * "resetDevice" a registered one.
     */
    static Object sendSms(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        String smsType = request.required("smsType", "短信类型不能为空");
        synchronized (store) {
            boolean registered = store.findUser(mobile) != null;
            if ("register".equals(smsType) && registered) {
                throw new GfbServer.ApiException("该手机号已注册");
            }
            if (("reset".equals(smsType) || "resetDevice".equals(smsType)) && !registered) {
                throw new GfbServer.ApiException("该手机号未注册");
            }
            send(store, mobile, smsType);
        }
        return null;
    }

    /** {mobile, smsType, code}: true when the code is the one sent; marks it validated. */
    static Object validateSms(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        String smsType = request.required("smsType", "短信类型不能为空");
        String code = request.required("code", "验证码不能为空");
        synchronized (store) {
            check(store, mobile, smsType, code).validated = true;
        }
        return true;
    }

    /**
     * {username, password, verifyCode, smsType, deviceId?}: a new account for a mobile with its
     * register code, signed in.
     */
    static Object register(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("username", "手机号不能为空");
        String password = request.required("password", "密码不能为空");
        String code = request.required("verifyCode", "验证码不能为空");
        String smsType = request.param("smsType") != null ? request.param("smsType") : "register";
        synchronized (store) {
            // The register screen shows the displayInfo of an error.
            try {
                if (store.findUser(mobile) != null) {
                    throw new GfbServer.ApiException("该手机号已注册");
                }
                useCode(store, mobile, smsType, code);
            } catch (GfbServer.ApiException e) {
                throw new GfbServer.ApiException("0", e.getMessage(), obj("displayInfo", e.getMessage()));
            }
            Store.User user = store.addUser(mobile, password, null, null);
            bindDevice(user, request);
            return obj("needVerifyIdCard", false,
                    "token", store.openSession(user),
                    "userId", user.userId,
                    "displayInfo", "注册成功");
        }
    }

    /**
     * {username, newPassword, smsType}: the new password of an account whose code of smsType was
     * validated just before; the account's sessions end.
     */
    static Object resetPassword(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("username", "手机号不能为空");
        String password = request.required("newPassword", "密码不能为空");
        String smsType = request.required("smsType", "短信类型不能为空");
        synchronized (store) {
            Store.User user = registeredUser(store, mobile);
            Store.SmsCode sms = store.smsCodes.get(mobile + "-" + smsType);
            if (sms == null || !sms.validated || store.now() - sms.sentAt > VALID_MS) {
                throw new GfbServer.ApiException("请先验证短信验证码");
            }
            store.smsCodes.remove(mobile + "-" + smsType);
            user.password = password;
            store.closeSessions(mobile);
        }
        return obj("operationResult", true, "displayInfo", "密码重置成功，请重新登录");
    }

    /** {username, newPassword, orgPassword}: replaces the password when orgPassword is right. */
    static Object changePassword(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("username", "手机号不能为空");
        String password = request.required("newPassword", "密码不能为空");
        String orgPassword = request.required("orgPassword", "原密码不能为空");
        synchronized (store) {
            Store.User user = registeredUser(store, mobile);
            if (!orgPassword.equals(user.password)) {
                throw new GfbServer.ApiException("原密码错误");
            }
            user.password = password;
        }
        return obj("operationResult", true, "displayInfo", "密码修改成功");
    }

    /** {password, mobile, token}: the signed-in user's gesture password. */
    static Object saveGesture(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String password = request.required("password", "手势密码不能为空");
        synchronized (store) {
            user.gesturePassword = password;
        }
        return null;
    }

    /** {mobile, token}: clears the signed-in user's gesture password. */
    static Object clearGesture(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (store) {
            user.gesturePassword = null;
        }
        return null;
    }

    /** {password, mobile, token}: whether the pattern is the signed-in user's gesture password. */
    static Object verifyGesture(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String password = request.required("password", "手势密码不能为空");
        synchronized (store) {
            return password.equals(user.gesturePassword);
        }
    }

    /** {mobile}: success when the account has a device bound, else an error. */
    static Object haveDeviceNo(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        synchronized (store) {
            if (registeredUser(store, mobile).deviceId == null) {
                throw new GfbServer.ApiException("该账号未绑定设备");
            }
        }
        return null;
    }

    /** {mobile}: the identity number on the account and the number of its bound card (withdrawal's). */
    static Object identityAndCardNo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        Store.User user;
        synchronized (store) {
            user = registeredUser(store, mobile);
        }
        synchronized (loans) {
            return obj("identityNo", user.identityNo, "cardNo", loans.account(user).cardNo);
        }
    }

    /**
     * {mobile, smsType?, code?}: unbinds the account's device and ends its sessions; a code given
     * must be the one sent for smsType.
     */
    static Object resetDeviceNo(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        String code = request.param("code");
        synchronized (store) {
            Store.User user = registeredUser(store, mobile);
            if (code != null) {
                useCode(store, mobile, request.required("smsType", "短信类型不能为空"), code);
            }
            user.deviceId = null;
            store.closeSessions(mobile);
        }
        return null;
    }

    /** {mobile, smsType?}: the last code sent to the mobile (for the type), as its SMS would show. */
    static Object lastSms(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String mobile = request.required("mobile", "手机号不能为空");
        String smsType = request.param("smsType");
        synchronized (store) {
            Store.SmsCode last = null;
            for (java.util.Map.Entry<String, Store.SmsCode> entry : store.smsCodes.entrySet()) {
                boolean match = smsType != null ? entry.getKey().equals(mobile + "-" + smsType)
                        : entry.getKey().startsWith(mobile + "-");
                if (match && (last == null || entry.getValue().sentAt > last.sentAt)) {
                    last = entry.getValue();
                }
            }
            if (last == null) {
                throw new GfbServer.ApiException("没有发送过验证码");
            }
            return obj("code", last.code, "smsType", last.smsType);
        }
    }

    /** Keeps a new 6-digit code for the mobile and type; at most one a minute. */
    private static void send(Store store, String mobile, String smsType) throws GfbServer.ApiException {
        Store.SmsCode previous = store.smsCodes.get(mobile + "-" + smsType);
        long now = store.now();
        if (previous != null && now - previous.sentAt < RESEND_MS) {
            throw new GfbServer.ApiException("验证码发送频繁,请稍后再试");
        }
        Store.SmsCode sms = new Store.SmsCode();
        sms.smsType = smsType;
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.sentAt = now;
        store.smsCodes.put(mobile + "-" + smsType, sms);
    }

    /** The code sent for the mobile and type, when it equals the one typed and is still valid. */
    private static Store.SmsCode check(Store store, String mobile, String smsType, String code) throws GfbServer.ApiException {
        Store.SmsCode sms = store.smsCodes.get(mobile + "-" + smsType);
        if (sms == null || store.now() - sms.sentAt > VALID_MS) {
            throw new GfbServer.ApiException("验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            throw new GfbServer.ApiException("验证码错误");
        }
        return sms;
    }

    /** Like check, then the code is spent. */
    private static void useCode(Store store, String mobile, String smsType, String code) throws GfbServer.ApiException {
        check(store, mobile, smsType, code);
        store.smsCodes.remove(mobile + "-" + smsType);
    }

    /** A deviceId sent with a sign-in becomes the account's bound device. */
    static void bindDevice(Store.User user, GfbServer.Request request) throws GfbServer.ApiException {
        String deviceId = request.param("deviceId");
        if (deviceId != null && !deviceId.isEmpty()) {
            user.deviceId = deviceId;
        }
    }

    private static Store.User registeredUser(Store store, String mobile) throws GfbServer.ApiException {
        Store.User user = store.findUser(mobile);
        if (user == null) {
            throw new GfbServer.ApiException("该手机号未注册");
        }
        return user;
    }
}
