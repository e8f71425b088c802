/*
 * Part of the replacement of the app's backend server (see GfbServer): the customer's bank card
 * (CashApi card/bankList, card/bindCard; MainApi card/initData, card/changeCard, and the
 * personal-information bank step customer/initInformationBank, customer/saveInformationBank).
 * Banks are not asked: a card is taken when its number passes the Luhn check and its bank is one
 * the server lends through (LoanStore.banks).
 */
package gfbserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class CardEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "card/bankList", request -> bankList(store, loans, request));
        server.endpoint(REST_V2 + "card/bindCard", request -> bindCard(store, loans, request));
        server.endpoint(REST_V2 + "card/initData", request -> cardContract(store, loans, request));
        server.endpoint(REST_V2 + "card/changeCard", request -> changeCard(store, loans, request));
        server.endpoint(REST_V2 + "customer/initInformationBank", request -> bankInfo(store, loans, request));
        server.endpoint(REST_V2 + "customer/saveInformationBank", request -> saveBankInfo(store, loans, request));
    }

    static boolean luhn(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Puts the card on the account, once its number and bank are good. */
    static void takeCard(LoanStore loans, LoanStore.Account account, String cardNo, String bankCode, String cardBank,
                         String reserveMobile) throws GfbServer.ApiException {
        if (!luhn(cardNo)) {
            throw new GfbServer.ApiException("银行卡号格式不正确");
        }
        if (bankCode == null || !loans.banks.containsKey(bankCode.toUpperCase())) {
            throw new GfbServer.ApiException("暂不支持该银行");
        }
        account.cardNo = cardNo;
        account.bankCode = bankCode.toUpperCase();
        account.cardBank = cardBank != null ? cardBank : loans.banks.get(account.bankCode);
        account.reserveMobile = reserveMobile;
    }

    /** {dictCode "BANKLIST", customerId, x-auth-token}: the banks cards may be of. */
    static Object bankList(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (String code : loans.banks.keySet()) {
                banks.add(obj("cardCode", code));
            }
            return banks;
        }
    }

    /** {x-auth-token, mobile, cardReseRveMobile, payCardNo, payCardBank, payBankCode}: binds the card. */
    static Object bindCard(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String reserveMobile = request.param("cardReseRveMobile");
        if (reserveMobile == null || !reserveMobile.trim().matches("1\\d{10}")) {
            throw new GfbServer.ApiException("请输入银行预留手机号");
        }
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            takeCard(loans, account, request.required("payCardNo", "请输入银行卡号"), request.param("payBankCode"),
                    request.param("payCardBank"), reserveMobile.trim());
            return obj("cardNoStr", LoanStore.last4(account.cardNo));
        }
    }

    /**
     * {mobile, customerId, signatureType, x-auth-token}: the signed authorisation a card change
     * needs, as ChangeBankCard reads it: signAuditStatus 0 while the customer's signature is in
     * review, 1 with the contract once signed, -1 when none.
     */
    static Object cardContract(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String type = "signature" + request.param("signatureType");
        synchronized (loans) {
            LoanStore.Contract signed = null;
            for (LoanStore.Contract contract : loans.contracts.values()) {
                if (contract.customerId.equals(user.customerId) && contract.type.equals(type)) {
                    signed = contract;
                }
            }
            if (loans.account(user).signatureAudit == 1) {
                return obj("signAuditStatus", 0);
            }
            return signed == null ? obj("signAuditStatus", -1)
                    : obj("signAuditStatus", 1, "signId", String.valueOf(signed.id),
                    "signDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(signed.date)));
        }
    }

    /**
     * {token, mobile, customerId, authAccountName, cardReseRveMobile, accreditAgreeId, newBankCode,
     * newCardBank, newCardNo}: changes the bound card, on the customer's signed authorisation.
     */
    static Object changeCard(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String agreement = request.required("accreditAgreeId", "请先签署授权书");
        if (user.realName != null && !user.realName.equals(request.param("authAccountName"))) {
            throw new GfbServer.ApiException("持卡人须为本人");
        }
        synchronized (loans) {
            LoanStore.Contract contract = null;
            try {
                contract = loans.contracts.get(Long.parseLong(agreement));
            } catch (NumberFormatException e) {
                // no such contract
            }
            if (contract == null || !contract.customerId.equals(user.customerId)) {
                throw new GfbServer.ApiException("请先签署授权书");
            }
            takeCard(loans, loans.account(user), request.required("newCardNo", "请输入银行卡号"), request.param("newBankCode"),
                    request.param("newCardBank"), request.param("cardReseRveMobile"));
        }
        return new GfbServer.Reply("更换成功", obj());
    }

    /** {token, mobile}: the card given in the personal-information bank step. */
    static Object bankInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            return obj("customer", obj("bankInfoId", account.cardNo == null ? null : user.customerId,
                    "cardBank", account.cardBank, "bankCode", account.bankCode, "cardNo", account.cardNo));
        }
    }

    /** {token, mobile, customerId, cardType, cardBank, bankInfoId, cardNo, bankCode}: the step's card, bound. */
    static Object saveBankInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (!account.identityCert) {
                throw new GfbServer.ApiException("请先完成身份认证");
            }
            takeCard(loans, account, request.required("cardNo", "请输入银行卡号").replace(" ", ""), request.param("bankCode"),
                    request.param("cardBank"), user.mobile);
            return obj("creditChanged", false);
        }
    }
}
