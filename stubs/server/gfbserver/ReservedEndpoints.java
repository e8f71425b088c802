/*
 * Part of the replacement of the app's backend server (see GfbServer): the housing-fund query
 * (ReservedApi socialSecurityFund/*). The city funds' own systems are not rebuilt: the server
 * keeps the fund accounts it knows (set up with /admin/fund) and answers in the funds' envelope,
 * a JSON text {StatusCode "0"/"1", StatusDescription, Result (JSON text), EndTime}.
 * /admin/fundCaptcha reads the captcha of the last query session.
 */
package gfbserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static gfbserver.GfbServer.GSON;
import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class ReservedEndpoints {

    /** A fund account: its password and what it holds. */
    static class Fund {
        String password;
        double companyMonthPayAmount;
        double personalMonthPayAmount;
        double totalAmount;
    }

    /** Provinces (code, name) and their cities (code, name) whose funds can be queried. */
    static final String[][][] CITIES = {
            {{"B", "北京"}, {"110100", "北京市"}},
            {{"G", "广东"}, {"440100", "广州"}, {"440300", "深圳"}},
            {{"J", "江苏"}, {"320100", "南京"}, {"320500", "苏州"}},
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(GfbServer server) {
        Map<String, Fund> funds = new HashMap<>();
        Map<String, String[]> sessions = new java.util.LinkedHashMap<>();
        server.endpoint(REST_V2 + "socialSecurityFund/advanceQueryCities", request -> cities());
        server.endpoint(REST_V2 + "socialSecurityFund/advanceFormSetting", request -> form(request));
        server.endpoint(REST_V2 + "socialSecurityFund/advanceToken", request -> token(sessions, request));
        server.endpoint(REST_V2 + "socialSecurityFund/login", request -> query(funds, sessions, request));
        server.endpoint("/admin/fund", request -> {
            Fund fund = GSON.fromJson(request.json(), Fund.class);
            synchronized (funds) {
                funds.put(request.required("cityCode", "城市不能为空") + ":" + request.required("account", "账号不能为空"), fund);
            }
            return null;
        });
        server.endpoint("/admin/fundCaptcha", request -> {
            synchronized (sessions) {
                String captcha = null;
                for (String[] session : sessions.values()) {
                    captcha = session[1];
                }
                return obj("captcha", captcha);
            }
        });
    }

    static String reply(String statusCode, String description, Object result) {
        return GSON.toJson(obj("StatusCode", statusCode,
                "StatusDescription", description,
                "Result", result == null ? null : GSON.toJson(result),
                "EndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** {reqType "HF"}: the provinces and their cities. */
    static Object cities() {
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (String[][] province : CITIES) {
            List<Map<String, Object>> levels = new ArrayList<>();
            for (int i = 1; i < province.length; i++) {
                levels.add(obj("CityCode", province[i][0], "CityName", province[i][1], "WhetherOnline", "1"));
            }
            provinces.add(obj("ProvinceCode", province[0][0], "ProvinceName", province[0][1], "CityLevel", levels));
        }
        return reply("0", "成功", provinces);
    }

    static boolean known(String cityCode) {
        for (String[][] province : CITIES) {
            for (int i = 1; i < province.length; i++) {
                if (province[i][0].equals(cityCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {reqType, cityCode}: the city's form: account, password and the captcha. */
    static Object form(GfbServer.Request request) throws GfbServer.ApiException {
        String cityCode = request.required("cityCode", "请选择城市");
        if (!known(cityCode)) {
            return reply("1", "该城市暂不支持查询", null);
        }
        List<Map<String, Object>> params = new ArrayList<>();
        params.add(obj("ParameterCode", "account", "ParameterName", "公积金账号", "ParameterMessage", "请输入公积金账号"));
        params.add(obj("ParameterCode", "password", "ParameterName", "查询密码", "ParameterMessage", "请输入查询密码"));
        params.add(obj("ParameterCode", "vercode", "ParameterName", "验证码", "ParameterMessage", "请输入验证码"));
        List<Map<String, Object>> settings = new ArrayList<>();
        settings.add(obj("FormParams", params));
        return reply("0", "成功", obj("FormSettings", settings));
    }

    /** {reqType, cityCode}: a query session for the city and its captcha. */
    static Object token(Map<String, String[]> sessions, GfbServer.Request request) throws GfbServer.ApiException {
        String cityCode = request.required("cityCode", "请选择城市");
        if (!known(cityCode)) {
            return obj("success", false);
        }
        String token = Long.toHexString(RANDOM.nextLong());
        String captcha = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (sessions) {
            sessions.put(token, new String[]{cityCode, captcha});
        }
        return obj("success", true, "tokenValue", token, "randomCodeBase64", CreditEndpoints.captchaImage(captcha));
    }

    /**
     * {reqType, cityCode, token, account, password, vercode}: the fund account's monthly payments
     * and balance, with the session's captcha and the account's password. A session is good once.
     */
    static Object query(Map<String, Fund> funds, Map<String, String[]> sessions, GfbServer.Request request) throws GfbServer.ApiException {
        String cityCode = request.required("cityCode", "请选择城市");
        String[] session;
        synchronized (sessions) {
            session = sessions.remove(request.required("token", "验证码已失效"));
        }
        if (session == null || !session[0].equals(cityCode)) {
            return reply("1", "验证码已失效，请刷新", null);
        }
        if (!session[1].equals(request.param("vercode"))) {
            return reply("1", "验证码错误", null);
        }
        Fund fund;
        synchronized (funds) {
            fund = funds.get(cityCode + ":" + request.param("account"));
        }
        if (fund == null || !fund.password.equals(request.param("password"))) {
            return reply("1", "账号或密码错误", null);
        }
        return reply("0", "查询成功", obj("CompanyMonthPayAmount", fund.companyMonthPayAmount,
                "PersonalMonthPayAmount", fund.personalMonthPayAmount,
                "TotalAmount", fund.totalAmount));
    }
}
