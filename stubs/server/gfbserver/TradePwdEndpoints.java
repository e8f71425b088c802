/*
 * Part of the replacement of the app's backend server (see GfbServer): the trade password
 * (ApiService2 transactionGesture/*): set, verify, change, the lock after three wrong tries, and
 * the reset after the customer proved who he is (ID number and bound card).
 */
package gfbserver;

import static gfbserver.GfbServer.REST_V2;

class TradePwdEndpoints {

    /** Wrong tries that lock the trade password until it is reset. */
    static final int MAX_TRIES = 3;

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "transactionGesture/savetransaction", request -> save(store, loans, request));
        server.endpoint(REST_V2 + "transactionGesture/ifWithdrawTranPasswordNew", request -> verify(store, loans, request));
        server.endpoint(REST_V2 + "transactionGesture/changeTranInfo", request -> change(store, loans, request));
        server.endpoint(REST_V2 + "transactionGesture/ifTranPassword", request -> isSet(store, loans, request));
        server.endpoint(REST_V2 + "transactionGesture/ifTranPasswordLock", request -> lock(store, loans, request));
        server.endpoint(REST_V2 + "transactionGesture/checkTransAuth", request -> checkTransAuth(store, loans, request));
    }

    /**
     * {token, mobile, customerId, password}: sets the trade password (six digits), the first one or
     * a new one after the identity check; answers the time it was set.
     */
    static Object save(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String password = sixDigits(request.required("password", "交易密码不能为空"));
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (account.tradePassword != null && !account.tradeResetAllowed) {
                throw new GfbServer.ApiException("交易密码已设置");
            }
            account.tradePassword = password;
            account.tradeFailures = 0;
            account.tradeResetAllowed = false;
        }
        return System.currentTimeMillis();
    }

    /**
     * {token, mobile, customerId, password?}: without a password, whether one is set; with one,
     * true when it is right, else status "0" with the wrong tries so far as data (the third locks).
     */
    static Object verify(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String password = request.param("password");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (password == null || password.isEmpty()) {
                return account.tradePassword != null;
            }
            check(account, password);
            return true;
        }
    }

    /**
     * {token, mobile, customerId, password, newPassword?}: checks the password (as verify does);
     * with a newPassword, then changes it to that.
     */
    static Object change(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String password = request.required("password", "交易密码不能为空");
        String newPassword = request.param("newPassword");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            check(account, password);
            if (newPassword != null && !newPassword.isEmpty()) {
                account.tradePassword = sixDigits(newPassword);
            }
            return true;
        }
    }

    /** {token, mobile}: whether the customer has a trade password. */
    static Object isSet(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            return loans.account(user).tradePassword != null;
        }
    }

    /** {token, mobile}: success unless the trade password is locked by wrong tries. */
    static Object lock(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            if (loans.account(user).tradeFailures >= MAX_TRIES) {
                throw new GfbServer.ApiException("交易密码输入错误次数过多，请重置交易密码");
            }
        }
        return null;
    }

    /**
     * {token, mobile, identityNo, bankCardNo}: the customer's own ID number and bound card allow him
     * to set a new trade password.
     */
    static Object checkTransAuth(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String identityNo = request.required("identityNo", "身份证号不能为空");
        String cardNo = request.required("bankCardNo", "银行卡号不能为空");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!identityNo.equalsIgnoreCase(user.identityNo)) {
                throw new GfbServer.ApiException("身份证号与实名信息不一致");
            }
            if (!cardNo.equals(account.cardNo)) {
                throw new GfbServer.ApiException("银行卡号与绑定银行卡不一致");
            }
            account.tradeResetAllowed = true;
        }
        return new GfbServer.Reply("身份验证成功", "");
    }

    private static void check(LoanStore.Account account, String password) throws GfbServer.ApiException {
        if (account.tradePassword == null) {
            throw new GfbServer.ApiException("0", "请先设置交易密码", 0);
        }
        if (account.tradeFailures >= MAX_TRIES) {
            throw new GfbServer.ApiException("0", "交易密码输入错误次数过多，请重置交易密码", account.tradeFailures);
        }
        if (!account.tradePassword.equals(password)) {
            account.tradeFailures++;
            throw new GfbServer.ApiException("0", "交易密码不正确", account.tradeFailures);
        }
        account.tradeFailures = 0;
    }

    private static String sixDigits(String password) throws GfbServer.ApiException {
        if (!password.matches("\\d{6}")) {
            throw new GfbServer.ApiException("交易密码须为6位数字");
        }
        return password;
    }
}
