/*
 * Part of the replacement of the app's backend server (see GfbServer): the credit authorisation
 * (MainApi customer/*, AuthService, IdentityService, ApiService credit/*): identity, personal
 * information, the carrier's real-name check, the credit bureau (login, registration, questions,
 * report), the limit's activation and a new application. Credit bureaus, carriers and OCR are not
 * rebuilt: the server decides from its own data (the customer's registered name, ID number and
 * mobile); the codes a carrier or bureau would send by SMS are kept like the account's SMS codes
 * (/admin/sms reads them, types "carrier", "ciRegister", "union" and "ciActive"), and /admin/ci
 * reads the captchas of a customer's bureau session and UnionPay card check.
 */
package gfbserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class CreditEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "customer/initIdentityInfo", request -> identityInfo(store, loans, request));
        server.endpoint(REST_V2 + "customer/creditAuthActiveApply", request -> activate(store, loans, request));
        server.endpoint(REST_V2 + "customer/recredit", request -> recredit(store, loans, request));
        // identity
        server.endpoint(REST_V2 + "customer/download", request -> download(store, loans, request));
        server.endpoint(REST_V2 + "identity/recognize", request -> recognize(store, loans, request));
        server.endpoint(REST_V2 + "identity/facepairRecognice", request -> facepair(store, loans, request));
        server.endpoint(REST_V2 + "customer/saveBasicInfo", request -> saveIdentity(store, loans, request));
        // personal information and the carrier
        server.endpoint(REST_V2 + "customer/initInformationAuth", request -> infoAuth(store, loans, request));
        server.endpoint(REST_V2 + "customer/saveInformationAuth", request -> saveInfoAuth(store, loans, request));
        server.endpoint(REST_V2 + "zm/auth/query", request -> zmAuth(store, loans, request));
        server.endpoint(REST_V2 + "customer/saveContactInfo", request -> saveContacts(store, loans, request));
        server.endpoint(REST_V2 + "juxinli/mobile/init", request -> carrierInit(store, loans, request));
        server.endpoint(REST_V2 + "juxinli/mobile/req/collect", request -> carrierCollect(store, loans, request));
        server.endpoint(REST_V2 + "juxinli/mobile/resp/collect", request -> carrierState(store, loans, request));
        // the credit bureau
        server.endpoint(REST_V2 + "credit/init", request -> ciInit(store, loans, request));
        server.endpoint(REST_V2 + "credit/applyLogin", request -> ciLogin(store, loans, request));
        server.endpoint(REST_V2 + "credit/registerOne", request -> ciRegisterOne(store, loans, request));
        server.endpoint(REST_V2 + "credit/registerTwo", request -> ciRegisterTwo(store, loans, request));
        server.endpoint(REST_V2 + "credit/registerThree", request -> ciRegisterThree(store, loans, request));
        server.endpoint(REST_V2 + "credit/getQuestions", request -> ciQuestions(store, loans, request));
        server.endpoint(REST_V2 + "credit/submitAnswer", request -> ciAnswer(store, loans, request));
        server.endpoint(REST_V2 + "credit/getReport", request -> ciReport(store, loans, request));
        server.endpoint(REST_V2 + "credit/unionPay/getAuthPage", request -> unionPage(store, loans, request));
        server.endpoint(REST_V2 + "credit/unionPay/initAuthentication", request -> unionInit(store, loans, request));
        server.endpoint(REST_V2 + "credit/getBankCodeInfo", request -> unionCard(store, loans, request));
        server.endpoint(REST_V2 + "credit/getVcode", request -> unionSms(store, loans, request));
        server.endpoint(REST_V2 + "credit/submitBankInfo", request -> unionSubmit(store, loans, request));
        server.endpoint(REST_V2 + "credit/verifyAuthInfo", request -> unionVerify(store, loans, request));
        server.endpoint("/admin/ci", request -> {
            Store.User user = store.findUser(request.required("mobile", "手机号不能为空"));
            synchronized (loans) {
                LoanStore.Account account = loans.account(user);
                return obj("ciToken", account.ciToken, "captcha", account.ciCaptcha, "unionCaptcha", account.unionCaptcha);
            }
        });
    }

    /**
     * The customer's credit-authorisation status: "00" identity to authorise, "01" personal
     * information to give, "0001" credit bureau to log in to, "02" bureau report to fetch, "04"
     * application in review, "06" granted, "03" refused.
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
                if (account.profession == null) {
                    return "01";
                }
                return account.ciActiveCode == null ? "0001" : "02";
        }
    }

    /**
     * {token, mobile}: the customer's identity, where he is in the credit authorisation and his
     * credit channel (the bureau's "CI", or "ORG": a bank card step instead).
     */
    static Object identityInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            return obj("customer", obj("identityNo", account.identityCert ? user.identityNo : null,
                    "realName", user.realName,
                    "status", customerStatus(user, account),
                    // the carrier check counts for the personal step once that step is saved
                    "mobileAuthStatus", "auth".equals(account.mobileAuthFlag) && account.profession != null ? "1" : "0",
                    "mobileAuthFlag", account.mobileAuthFlag,
                    "identityExpires", account.identityCert ? account.identityExpires : null,
                    "identityPerson", account.images.containsKey("facepair") ? "1" : null,
                    "yetBioAssay", account.images.containsKey("facepair"),
                    // the app reads "0" as a signature in review: an account that never signed has none
                    "signatureAuditStatus", account.signatureAudit == 0 ? null : String.valueOf(account.signatureAudit)),
                    "creditChannel", account.creditChannel,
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
            account.ciActiveCode = null;
            account.ciReport = false;
        }
        return obj("customerId", user.customerId);
    }

    // ---- identity

    /** {token, customerId, imgType ("front", "back", "facepair_0")}: the stored picture, base64. */
    static Object download(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String type = request.required("imgType", "图片类型不能为空").replace("_0", "");
        synchronized (loans) {
            byte[] image = loans.account(user).images.get(type);
            if (image == null) {
                throw new GfbServer.ApiException("图片不存在");
            }
            return obj(type, Base64.getEncoder().encodeToString(image));
        }
    }

    /**
     * {token, type ("front"/"back"), imgFile}: keeps the ID card's side and reads it: the front gives
     * the ID number of the customer's real name, the back the card's validity.
     */
    static Object recognize(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String side = request.required("type", "请选择身份证正反面");
        byte[] image = MineEndpoints.decodeImage(request.required("imgFile", "请拍摄身份证"));
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if ("front".equals(side)) {
                if (user.identityNo == null) {
                    throw new GfbServer.ApiException("识别失败，请保持身份证清晰完整");
                }
                account.images.put("front", image);
                return obj("cardNo", user.identityNo);
            }
            account.images.put("back", image);
            if (account.identityExpires == null) {
                account.identityExpires = "2016.01.01-2036.01.01";
            }
            return obj("validPeriod", account.identityExpires);
        }
    }

    /** {token, customerId, compareType, originalType, comparePicture}: the face of the liveness check, kept. */
    static Object facepair(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String picture = request.required("comparePicture", "请完成人脸识别");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!account.images.containsKey("front")) {
                return obj("operationResult", false, "displayInfo", "请先上传身份证正面照!");
            }
            account.images.put("facepair", MineEndpoints.decodeImage(picture));
            return obj("operationResult", true, "displayInfo", "人脸识别通过", "facepairStr", picture);
        }
    }

    /**
     * {token, mobile, customerId, identityNo, realName, creditApplyType}: the identity step: both card
     * sides and the face are needed, and the number (a valid one) and name must be the customer's.
     */
    static Object saveIdentity(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String identityNo = request.required("identityNo", "请拍摄身份证正面").toUpperCase();
        String realName = request.required("realName", "请填写姓名");
        if (!validIdentityNo(identityNo)) {
            throw new GfbServer.ApiException("身份证号格式不正确");
        }
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!account.images.containsKey("front") || !account.images.containsKey("back")) {
                throw new GfbServer.ApiException("请拍摄身份证正反面");
            }
            if (!account.images.containsKey("facepair")) {
                throw new GfbServer.ApiException("请完成人脸识别");
            }
            if ((user.identityNo != null && !user.identityNo.equalsIgnoreCase(identityNo))
                    || (user.realName != null && !user.realName.equals(realName))) {
                throw new GfbServer.ApiException("姓名与身份证号不一致");
            }
            user.identityNo = identityNo;
            user.realName = realName;
            account.identityCert = true;
            return obj("creditChanged", false);
        }
    }

    static boolean validIdentityNo(String identityNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        if (!identityNo.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (identityNo.charAt(i) - '0') * weights[i];
        }
        return identityNo.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    // ---- personal information

    /** {token, mobile}: what the customer gave, and his Zhima and carrier checks. */
    static Object infoAuth(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            return obj("profession", account.profession,
                    "educationDegree", account.educationDegree,
                    "marryStatus", account.marryStatus,
                    "isZmAuth", account.zmAuth ? "1" : "0",
                    "mobileAuthFlag", account.mobileAuthFlag);
        }
    }

    /**
     * {token, mobile, customerId, profession, educationDegree, marryStatus}: the personal step, once
     * the identity is authorised and the carrier's check done.
     */
    static Object saveInfoAuth(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String profession = request.required("profession", "请选择职业");
        String education = request.required("educationDegree", "请选择教育程度");
        String marry = request.required("marryStatus", "请选择婚姻状况");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!account.identityCert) {
                throw new GfbServer.ApiException("请先完成身份认证");
            }
            if (!"auth".equals(account.mobileAuthFlag)) {
                throw new GfbServer.ApiException("请先完成手机认证");
            }
            account.profession = profession;
            account.educationDegree = education;
            account.marryStatus = marry;
            return obj("creditChanged", false);
        }
    }

    /** {identityNo, mobile}: Zhima authorisation: the page to authorise on, until done. */
    static Object zmAuth(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = store.findUser(request.required("mobile", "手机号不能为空"));
        if (user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        synchronized (loans) {
            if (loans.account(user).zmAuth) {
                return obj("isOpenAuth", "0");
            }
            return obj("isOpenAuth", "1", "authURL", request.rootUrl() + "zm/authorize?mobile=" + user.mobile);
        }
    }

    /** {customerId, contactOne/Two{Name, Mobile, Rela}, activeFlag}: the emergency contacts. */
    static Object saveContacts(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        String customerId = request.required("customerId", "客户不存在");
        Map<String, String> contacts = new LinkedHashMap<>();
        for (String n : new String[]{"One", "Two"}) {
            for (String field : new String[]{"Name", "Mobile", "Rela"}) {
                contacts.put("contact" + n + field, request.required("contact" + n + field, "请填写紧急联系人"));
            }
        }
        synchronized (loans) {
            LoanStore.Account account = loans.accounts.get(customerId);
            if (account == null) {
                throw new GfbServer.ApiException("客户不存在");
            }
            account.contacts = contacts;
        }
        return null;
    }

    // ---- the carrier's real-name check

    /** {token, mobile, customerId, identityNo, realName, repeatFlag}: a collection for the customer's authorised identity. */
    static Object carrierInit(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String identityNo = request.required("identityNo", "请先完成身份认证");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!account.identityCert || !identityNo.equalsIgnoreCase(user.identityNo)) {
                throw new GfbServer.ApiException("手机号实名信息与身份信息不一致");
            }
            account.collectToken = Long.toHexString(RANDOM.nextLong());
            account.collectState = null;
            return obj("website", "carrier-" + user.mobile.substring(0, 3), "token", account.collectToken);
        }
    }

    /**
     * {gfbToken, customerId, account, password, phoneToken, type?, captcha?}: the carrier login with
     * the service password (6 to 8 digits, not a trivial one): it sends an SMS code, and the code
     * (type SUBMIT_CAPTCHA) completes the check. The outcome is read by resp/collect.
     */
    static Object carrierCollect(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String phoneToken = request.required("phoneToken", "请重新认证");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!phoneToken.equals(account.collectToken)) {
                throw new GfbServer.ApiException("认证已失效，请重新认证");
            }
            if ("SUBMIT_CAPTCHA".equals(request.param("type"))) {
                Store.SmsCode sent;
                synchronized (store) {
                    sent = store.smsCodes.get(user.mobile + "-carrier");
                }
                if (sent != null && sent.code.equals(request.param("captcha"))) {
                    account.mobileAuthFlag = "auth";
                    account.collectState = obj("type", "CONTROL", "submitSuccess", true, "content", "认证成功");
                } else {
                    account.collectState = obj("type", "CONTROL", "needMsnVerifyCode", true, "content", "动态码错误");
                }
                return null;
            }
            String password = request.required("password", "请输入服务密码");
            if (!password.matches("\\d{6,8}")) {
                account.collectState = obj("type", "CONTROL", "passwordFailed", true, "content", "服务密码错误");
            } else if (password.matches("(\\d)\\1+") || "0123456789".contains(password) || "9876543210".contains(password)) {
                account.collectState = obj("type", "CONTROL", "easyPassword", true, "content", "服务密码过于简单，请修改后再认证");
            } else {
                Store.SmsCode sms = new Store.SmsCode();
                sms.smsType = "carrier";
                sms.code = String.format("%06d", RANDOM.nextInt(1000000));
                sms.sentAt = System.currentTimeMillis();
                synchronized (store) {
                    store.smsCodes.put(user.mobile + "-carrier", sms);
                }
                account.collectState = obj("type", "CONTROL", "needMsnVerifyCode", true, "content", "请输入短信动态码");
            }
        }
        return null;
    }

    /** The collection's last outcome; RUNNING while none. */
    static Object carrierState(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            Map<String, Object> state = loans.account(user).collectState;
            return state != null ? state : obj("type", "RUNNING");
        }
    }

    // ---- the credit bureau

    /** The customer of the bureau calls, which send the app's session as gfbToken or x-auth-token ("token" may be the bureau's). */
    static Store.User ciUser(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        for (String key : new String[]{"gfbToken", "x-auth-token", "token"}) {
            Store.User user = store.sessionUser(request.param(key));
            if (user != null) {
                return user;
            }
        }
        throw GfbServer.ApiException.sessionExpired();
    }

    /** {token}: a bureau session: its token and a new captcha ("data:image/png;base64,..."). */
    static Object ciInit(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            account.ciToken = Long.toHexString(RANDOM.nextLong());
            account.ciCaptcha = String.format("%04d", RANDOM.nextInt(10000));
            account.ciLoggedIn = false;
            return obj("tokenValue", account.ciToken, "randomCodeBase64", "data:image/png;base64," + captchaImage(account.ciCaptcha));
        }
    }

    /** The bureau session named, with the captcha typed checked (a wrong one spends the captcha). */
    private static LoanStore.Account ciSession(LoanStore loans, Store.User user, String ciToken, String captcha) throws GfbServer.ApiException {
        LoanStore.Account account = loans.account(user);
        if (ciToken == null || !ciToken.equals(account.ciToken)) {
            throw new GfbServer.ApiException("页面已过期，请重新登录");
        }
        if (captcha != null && !captcha.equals(account.ciCaptcha)) {
            account.ciCaptcha = null;
            throw new GfbServer.ApiException("验证码输入错误,请重新输入");
        }
        return account;
    }

    /** {gfbToken, ciToken, username, password, vercode}: logs in to the customer's bureau account. */
    static Object ciLogin(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String captcha = request.required("vercode", "请输入验证码");
        String username = request.required("username", "请输入登录名");
        String password = request.required("password", "请输入密码");
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("ciToken"), captcha);
            if (!username.equals(account.ciUsername) || !password.equals(account.ciPassword)) {
                throw new GfbServer.ApiException("登录名或密码错误");
            }
            account.ciLoggedIn = true;
            return obj("tokenValue", account.ciToken);
        }
    }

    /** {gfbToken, ciToken, vercode, certNo, certType, name}: opening a bureau account for the customer's own identity. */
    static Object ciRegisterOne(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String certNo = request.required("certNo", "请输入证件号码");
        String name = request.required("name", "请输入姓名");
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("ciToken"), request.required("vercode", "请输入验证码"));
            if (!certNo.equalsIgnoreCase(user.identityNo) || !name.equals(user.realName)) {
                throw new GfbServer.ApiException("姓名与证件号码不一致");
            }
            if (account.ciUsername != null) {
                throw new GfbServer.ApiException("您已注册过征信账号");
            }
            return obj("tokenValue", account.ciToken);
        }
    }

    /** {gfbToken, ciToken, mobileTel}: sends the registration's SMS code. */
    static Object ciRegisterTwo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String mobile = request.required("mobileTel", "请输入手机号");
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("ciToken"), null);
            Store.SmsCode sms = new Store.SmsCode();
            sms.smsType = "ciRegister";
            sms.code = String.format("%06d", RANDOM.nextInt(1000000));
            sms.sentAt = System.currentTimeMillis();
            synchronized (store) {
                store.smsCodes.put(mobile + "-ciRegister", sms);
            }
            return obj("tokenValue", account.ciToken);
        }
    }

    /** {gfbToken, ciToken, mobileTel, smsCode, username, password, confirmPassword}: the bureau account. */
    static Object ciRegisterThree(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String mobile = request.required("mobileTel", "请输入手机号");
        String code = request.required("smsCode", "请输入短信验证码");
        String username = request.required("username", "请输入登录名");
        String password = request.required("password", "请输入密码");
        if (!password.equals(request.param("confirmPassword"))) {
            throw new GfbServer.ApiException("两次输入的密码不一致");
        }
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("ciToken"), null);
            synchronized (store) {
                Store.SmsCode sent = store.smsCodes.get(mobile + "-ciRegister");
                if (sent == null || !sent.code.equals(code)) {
                    throw new GfbServer.ApiException("短信验证码错误");
                }
                store.smsCodes.remove(mobile + "-ciRegister");
            }
            account.ciUsername = username;
            account.ciPassword = password;
            return obj("tokenValue", account.ciToken);
        }
    }

    /**
     * {token, CItoken, customerId}: five questions on what the bureau knows of the logged-in
     * customer (his mobile, birth date, name), five options each.
     */
    static Object ciQuestions(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("CItoken"), null);
            if (!account.ciLoggedIn) {
                throw new GfbServer.ApiException("请先登录征信账号");
            }
            if (account.ciReport) {
                throw new GfbServer.ApiException("0", "您的个人信用信息报告已存在", "report_exist");
            }
            String id = user.identityNo;
            String[][] facts = {
                    {"您的手机号后四位是？", user.mobile.substring(user.mobile.length() - 4)},
                    {"您的出生年份是？", id.substring(6, 10)},
                    {"您的出生月份是？", String.valueOf(Integer.parseInt(id.substring(10, 12)))},
                    {"您的出生日是？", String.valueOf(Integer.parseInt(id.substring(12, 14)))},
                    {"您的姓氏是？", user.realName.substring(0, 1)}};
            List<Map<String, Object>> questions = new ArrayList<>();
            account.ciAnswers = new LinkedHashMap<>();
            for (int q = 0; q < facts.length; q++) {
                int right = RANDOM.nextInt(4);
                List<Map<String, Object>> options = new ArrayList<>();
                for (int o = 0; o < 4; o++) {
                    options.add(obj("optionText", o == right ? facts[q][1] : facts[q][1] + "?" + o, "optionValue", String.valueOf(o + 1)));
                }
                options.add(obj("optionText", "以上都不是", "optionValue", "5"));
                account.ciAnswers.put("qn_" + (q + 1), String.valueOf(right + 1));
                questions.add(obj("question", facts[q][0], "questionNo", "qn_" + (q + 1), "options", options));
            }
            return obj("questionList", questions, "content", account.ciToken);
        }
    }

    /**
     * {x-auth-token, token (the bureau's), customerId, content, qn_1..qn_5}: all answers right and
     * the bureau sends the customer the code that unlocks his report (SMS type "ciActive").
     */
    static Object ciAnswer(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("token"), null);
            if (account.ciAnswers == null) {
                throw new GfbServer.ApiException("请先获取问题");
            }
            for (Map.Entry<String, String> answer : account.ciAnswers.entrySet()) {
                if (!answer.getValue().equals(request.param(answer.getKey()))) {
                    account.ciAnswers = null;
                    account.ciLoggedIn = false;
                    throw new GfbServer.ApiException("问题验证未通过，请重新登录");
                }
            }
            account.ciAnswers = null;
            account.ciActiveCode = String.format("%06d", RANDOM.nextInt(1000000));
            Store.SmsCode sms = new Store.SmsCode();
            sms.smsType = "ciActive";
            sms.code = account.ciActiveCode;
            sms.sentAt = System.currentTimeMillis();
            synchronized (store) {
                store.smsCodes.put(user.mobile + "-ciActive", sms);
            }
            return obj("content", "您的申请已提交");
        }
    }

    /**
     * {gfbToken, ciToken, activeCode, verCode, customerId, mobile}: the report, unlocked by the
     * code sent after the questions (and the captcha): the application then goes to review. The
     * status page asks with ciToken "special" and no codes: it is told whether the report came.
     */
    static Object ciReport(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if ("special".equals(request.param("ciToken"))) {
                if (!account.ciReport) {
                    throw new GfbServer.ApiException("0", "报告尚未生成", account.ciActiveCode == null ? "noauth" : "wait");
                }
                return obj("tokenValue", "special");
            }
            String activeCode = request.required("activeCode", "token、身份验证码、验证码、手机号以及客户号均不能为空");
            ciSession(loans, user, request.param("ciToken"), request.required("verCode", "token、身份验证码、验证码、手机号以及客户号均不能为空"));
            if (account.ciActiveCode == null || !account.ciActiveCode.equals(activeCode)) {
                throw new GfbServer.ApiException(" 身份验证码输入错误，请重新输入。");
            }
            account.ciReport = true;
            user.applyStatus = 1;
            return obj("tokenValue", account.ciToken);
        }
    }

    // ---- the bureau's UnionPay card check (instead of the questions)

    /** The card check's session named (its token, or the bureau session's it belongs to). */
    private static LoanStore.Account unionSession(LoanStore loans, Store.User user, String unionToken) throws GfbServer.ApiException {
        LoanStore.Account account = loans.account(user);
        if (account.unionToken == null || unionToken == null
                || !(unionToken.equals(account.unionToken) || unionToken.equals(account.ciToken))) {
            throw new GfbServer.ApiException("页面已过期，请重新登录");
        }
        return account;
    }

    /** {gfbToken, customerId, token (the bureau's)}: the card check's page, session and captcha. */
    static Object unionPage(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = ciSession(loans, user, request.param("token"), null);
            if (!account.ciLoggedIn) {
                throw new GfbServer.ApiException("请先登录征信账号");
            }
            if (account.ciReport || account.ciActiveCode != null) {
                throw new GfbServer.ApiException("您的个人信用信息报告已存在");
            }
            account.unionToken = Long.toHexString(RANDOM.nextLong());
            account.unionCaptcha = String.format("%04d", RANDOM.nextInt(10000));
            account.unionSmsCode = null;
            return obj("result", "<form id=\"unionPayAuth\"></form>", "tokenValue", account.unionToken,
                    "verCodeBase64", captchaImage(account.unionCaptcha));
        }
    }

    /** {token, unionHtml, unionToken}: the card check started on the page. */
    static Object unionInit(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            return obj("tokenValue", unionSession(loans, user, request.param("unionToken")).unionToken);
        }
    }

    /**
     * {gfbToken, creditcardNo, token (the check's)}: the card to check: whether it is a credit card
     * (16 digits) or a debit one, and its number as shown from now on (masked).
     */
    static Object unionCard(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String cardNo = request.required("creditcardNo", "请输入银行卡号").replace(" ", "");
        if (!CardEndpoints.luhn(cardNo)) {
            throw new GfbServer.ApiException("银行卡号格式不正确");
        }
        synchronized (loans) {
            unionSession(loans, user, request.param("token")).unionCardNo = cardNo;
        }
        Map<String, Object> display = obj("creditCard", cardNo.length() == 16, "cardNumberDisplay", maskCard(cardNo));
        return obj("result", GfbServer.GSON.toJson(obj("p", obj("displayCardInfo", display))));
    }

    static String maskCard(String cardNo) {
        return cardNo.substring(0, 4) + " **** **** " + LoanStore.last4(cardNo);
    }

    /**
     * {gfbToken, mobile, unionToken}: the card's bank sends a code to the reserved mobile typed (SMS
     * type "union"); the check's session keeps it.
     */
    static Object unionSms(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String mobile = request.required("mobile", "请输入银行预留手机号");
        Store.SmsCode sms = new Store.SmsCode();
        sms.smsType = "union";
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.sentAt = System.currentTimeMillis();
        synchronized (loans) {
            unionSession(loans, user, request.param("unionToken")).unionSmsCode = sms.code;
        }
        synchronized (store) {
            store.smsCodes.put(mobile + "-union", sms);
        }
        return obj("tokenValue", request.param("unionToken"));
    }

    /**
     * {gfbToken, mobile (the login's), unionToken, creditcardNo (as shown), cvn2/expire or password,
     * smsCode, credential, name}: the customer's own card, with the code the check's session sent:
     * answers the code of the checked card.
     */
    static Object unionSubmit(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        String cardNo = request.required("creditcardNo", "请输入银行卡号").replace(" ", "");
        String code = request.required("smsCode", "请输入短信验证码");
        if (!request.required("credential", "请输入身份证号").equalsIgnoreCase(user.identityNo)
                || !request.required("name", "请输入姓名").equals(user.realName)) {
            throw new GfbServer.ApiException("持卡人信息与本人不一致");
        }
        synchronized (loans) {
            LoanStore.Account account = unionSession(loans, user, request.param("unionToken"));
            if (!code.equals(account.unionSmsCode)) {
                throw new GfbServer.ApiException("短信验证码错误");
            }
            // the number as the check shows it (masked), or in full
            if (account.unionCardNo == null || !(cardNo.equals(account.unionCardNo) || cardNo.equals(maskCard(account.unionCardNo).replace(" ", "")))) {
                throw new GfbServer.ApiException("银行卡号与所验证的卡不一致");
            }
            account.unionPayCode = String.format("%06d", RANDOM.nextInt(1000000));
            return obj("result", account.unionPayCode, "tokenValue", account.unionToken);
        }
    }

    /**
     * {gfbToken, unionToken, verCode (the captcha), unionPayCode}: the checked card's code and the
     * captcha: the bureau sends the report's code (SMS type "ciActive"), as after the questions.
     */
    static Object unionVerify(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = ciUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = unionSession(loans, user, request.param("unionToken"));
            if (!request.required("verCode", "请输入验证码").equals(account.unionCaptcha)) {
                throw new GfbServer.ApiException("验证码输入错误,请重新输入");
            }
            if (account.unionPayCode == null || !account.unionPayCode.equals(request.param("unionPayCode"))) {
                throw new GfbServer.ApiException("银行卡验证未通过");
            }
            account.unionToken = null;
            account.ciActiveCode = String.format("%06d", RANDOM.nextInt(1000000));
            Store.SmsCode sms = new Store.SmsCode();
            sms.smsType = "ciActive";
            sms.code = account.ciActiveCode;
            sms.sentAt = System.currentTimeMillis();
            synchronized (store) {
                store.smsCodes.put(user.mobile + "-ciActive", sms);
            }
            return obj("tokenValue", account.ciToken);
        }
    }

    /** The captcha's digits drawn as seven-segment figures, as a base64 PNG. */
    static String captchaImage(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(16 * code.length() + 4, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    for (int x = 0; x < bars[s][2]; x++) {
                        for (int y = 0; y < bars[s][3]; y++) {
                            image.setRGB(4 + 16 * i + bars[s][0] + x, 2 + bars[s][1] + y, 0x333333);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
