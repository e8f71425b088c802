/*
 * Part of the replacement of the app's backend server (see GfbServer): the commission installment
 * (CashApi commcash/*). A partner (an estate agency) offers a customer to pay its commission in
 * installments with a QR code; /admin/commission records the partner's order (its scene code,
 * amount, the house and its owner) and moves it on as the partner and the lender do: "2" the
 * deal is done, "3" the installment is lent.
 */
package gfbserver;

import java.util.HashMap;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class CommissionEndpoints {

    /** A partner's commission order, and the customer who took it in installments. */
    static class Commission {
        String sceneCode;
        double amount;
        String name;
        String houseHoldAddress;
        String page = "1";
        String customerId;
        String cardNo;
        String cardBank;
        String bankCode;
        long applyDate;
        long transComplateDate;
        long loanApplyDate;
        long loanSuccessDate;
    }

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        Map<String, Commission> orders = new HashMap<>();
        server.endpoint(REST_V2 + "commcash/sweepPayment", request -> sweep(store, loans, orders, request));
        server.endpoint(REST_V2 + "commcash/getLoanInfo", request -> loanInfo(store, orders, request));
        server.endpoint("/admin/commission", request -> {
            String sceneCode = request.required("sceneCode", "场景码不能为空");
            synchronized (orders) {
                Commission order = orders.get(sceneCode);
                if (order == null) {
                    order = new Commission();
                    order.sceneCode = sceneCode;
                    order.amount = Double.parseDouble(request.required("amount", "金额不能为空"));
                    order.name = request.param("name");
                    order.houseHoldAddress = request.param("houseHoldAddress");
                    orders.put(sceneCode, order);
                } else if (order.customerId != null && request.param("page") != null) {
                    long now = System.currentTimeMillis();
                    order.page = request.param("page");
                    order.transComplateDate = now;
                    order.loanApplyDate = now;
                    if ("3".equals(order.page)) {
                        order.loanSuccessDate = now;
                    }
                }
                return obj("page", order.page);
            }
        });
    }

    /**
     * {mobile, sceneCode, appOsType, x-auth-token}: the customer takes the scanned order in
     * installments, repaid from his bound card; one order goes to one customer.
     */
    static Object sweep(Store store, LoanStore loans, Map<String, Commission> orders, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String sceneCode = request.required("sceneCode", "二维码无效");
        String cardNo;
        String bankCode;
        String cardBank;
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (account.cardNo == null) {
                throw new GfbServer.ApiException("请先绑定银行卡");
            }
            cardNo = account.cardNo;
            bankCode = account.bankCode;
            cardBank = account.cardBank != null ? account.cardBank : loans.banks.get(account.bankCode);
        }
        synchronized (orders) {
            Commission order = orders.get(sceneCode);
            if (order == null) {
                throw new GfbServer.ApiException("二维码无效");
            }
            if (order.customerId != null && !order.customerId.equals(user.customerId)) {
                throw new GfbServer.ApiException("该订单已被申请");
            }
            order.customerId = user.customerId;
            order.cardNo = cardNo;
            order.bankCode = bankCode;
            order.cardBank = cardBank;
            order.applyDate = System.currentTimeMillis();
            return "佣金分期申请已提交";
        }
    }

    /** {mobile, x-auth-token}: the customer's commission installment and how far it came. */
    static Object loanInfo(Store store, Map<String, Commission> orders, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (orders) {
            Commission last = null;
            for (Commission order : orders.values()) {
                if (user.customerId.equals(order.customerId) && (last == null || order.applyDate > last.applyDate)) {
                    last = order;
                }
            }
            if (last == null) {
                throw new GfbServer.ApiException("您还没有佣金分期");
            }
            return obj("cardBank", last.cardBank, "cardNo", last.cardNo, "bankCode", last.bankCode,
                    "withdrawAmt", last.amount, "page", last.page,
                    "applyDate", last.applyDate, "transComplateDate", last.transComplateDate,
                    "loanApplyDate", last.loanApplyDate, "loanSuccessDate", last.loanSuccessDate,
                    "name", last.name, "houseHoldAddress", last.houseHoldAddress, "alipaySuccess", false);
        }
    }
}
