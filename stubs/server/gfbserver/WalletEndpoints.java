/*
 * Part of the replacement of the app's backend server (see GfbServer): the wallet's cash
 * withdrawal (CashApi cash/*, the withdrawal contract, the credit check and a withdrawal's status)
 * and the credit state home/index reports (page code, limit, lock days, the last loan). The
 * server lends from its own data at once: a withdrawal within the available limit, to a bound
 * card, with the trade password verified, is lent when it is made.
 */
package gfbserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class WalletEndpoints {

    static final long DAY = 24 * 3600 * 1000L;
    /** Periods a withdrawal may be repaid in, and its least and step amounts. */
    static final int[] PERIODS = {3, 6, 9, 12};
    static final double LEAST_AMOUNT = 1000;

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "cash/initData", request -> initCash(store, loans, request));
        server.endpoint(REST_V2 + "agreement/saveContract", request -> saveContract(store, loans, request));
        server.endpoint(GfbServer.REST + "activity/award/saveContract", request -> saveContract(store, loans, request));
        server.endpoint(REST_V2 + "cash/newTrialRepaymentInfo", request -> trialRepayment(store, loans, request));
        server.endpoint(REST_V2 + "cash/buildLoan", request -> buildLoan(store, loans, request));
        server.endpoint(REST_V2 + "customer/validate/creditAuth", request -> validateCreditAuth(store, loans, request));
        server.endpoint(REST_V2 + "myCenter/search/singleWithDrawInfo", request -> singleWithdrawInfo(store, loans, request));
    }

    /** The limit left to withdraw: the granted limit less the capital of loans not settled or refused. */
    static double availableAmount(Store.User user, LoanStore.Account account) {
        if (user.applyStatus != 2 || user.creditExpire) {
            return 0;
        }
        double used = 0;
        for (LoanStore.Loan loan : account.loans) {
            if (loan.transStatus == 0 || loan.transStatus == 1 || loan.transStatus == 3) {
                used += loan.capitalLeft();
            }
        }
        return LoanStore.round2(Math.max(0, user.creditLimit - used));
    }

    /**
     * The customer's credit as home/index reports it: the page code (2 no limit, 1 refused and
     * locked, 303 to activate, 308 to sign again, 3 may withdraw, 4 withdrawal in review, 5 lent,
     * 6/7 withdrawal refused with/without lock), his credit-authorisation status, the limit and
     * what is left, and the last loan.
     */
    static Map<String, Object> creditState(Store.User user, LoanStore loans) {
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            long now = System.currentTimeMillis();
            SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
            LoanStore.Loan last = account.loans.isEmpty() ? null : account.loans.get(account.loans.size() - 1);
            int lockDays = 0;
            String page = "2";
            if (user.applyStatus == 3 && account.refusedAt != null) {
                lockDays = lockDaysLeft(account.refusedAt, now);
                page = lockDays > 0 ? "1" : "2";
            } else if (user.applyStatus == 2) {
                page = "3";
                if (account.needActive) {
                    page = "303";
                } else if (account.signatureAudit == 3) {
                    page = "308";
                } else if (last != null && last.transStatus == 0) {
                    page = "4";
                } else if (last != null && (last.transStatus == 1 || last.transStatus == 3)) {
                    page = "5";
                } else if (last != null && last.transStatus == -1) {
                    lockDays = lockDaysLeft(last.created, now);
                    page = lockDays > 0 ? "6" : "7";
                }
            }
            double available = availableAmount(user, account);
            Map<String, Object> state = obj("page", page,
                    "customerStatus", CreditEndpoints.customerStatus(user, account),
                    "needActive", account.needActive ? 1 : 0,
                    "auditStatus", account.signatureAudit,
                    "lockDays", lockDays,
                    "creditRejRemainDate", user.applyStatus == 3 ? lockDays : 0,
                    "applyCreditDate", account.refusedAt == null ? null : day.format(new Date(account.refusedAt)),
                    "totalAmount", user.applyStatus == 2 ? user.creditLimit : 0,
                    "availableAmount", available,
                    "totalWithdrawAmount", available,
                    "expireDate", user.applyStatus == 2 ? day.format(new Date(now + (user.creditExpire ? -DAY : 365 * DAY))) : null,
                    "ageCondition", ageCondition(user.identityNo, now) ? 1 : 0,
                    "repayDay", String.valueOf(loans.repayDay),
                    "billDay", String.valueOf(loans.repayDay - 5),
                    "riskLevel", "2");
            if (last != null) {
                state.put("sltAccountId", String.valueOf(last.sltAccountId));
                state.put("loanAmount", last.amount);
                state.put("loanDate", last.loanDate == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(last.loanDate)));
            }
            return state;
        }
    }

    static int lockDaysLeft(long since, long now) {
        return (int) Math.max(0, LoanStore.LOCK_DAYS - (now - since) / DAY);
    }

    /** Aged 18 to 50, by the birth date in the ID number. */
    static boolean ageCondition(String identityNo, long now) {
        if (identityNo == null || identityNo.length() != 18) {
            return false;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(Integer.parseInt(identityNo.substring(6, 10)), Integer.parseInt(identityNo.substring(10, 12)) - 1,
                Integer.parseInt(identityNo.substring(12, 14)));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age >= 18 && age <= 50;
    }

    /**
     * {token, mobile}: what the withdrawal screen needs: the bound card (cardFlag "1" bound, "0"
     * none), the available amount and the fee (monthly rate of the amount, least amount).
     */
    static Object initCash(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            if (user.applyStatus != 2) {
                throw new GfbServer.ApiException("您还没有可用额度");
            }
            return obj("cardNo", account.cardNo,
                    "cardBank", account.cardBank,
                    "bankCode", account.bankCode,
                    "cardNoStr", LoanStore.last4(account.cardNo),
                    "cardFlag", account.cardNo == null ? "0" : "1",
                    "bindCardSource", "1",
                    "realName", user.realName,
                    "liveAddress", null,
                    "availableAmount", String.valueOf(availableAmount(user, account)),
                    "formalitiesRate", loans.monthlyFeeRate,
                    "leastFormality", loans.leastFee);
        }
    }

    /**
     * {token, mobile, customerId, contractType ("txht" withdrawal), or a signature: signature64,
     * signatureType, sltAccountId}: saves the contract (also an activity's award contract,
     * AwardService); answers its id and date. A signature
     * that re-signs a refused one puts the limit's contract back in review.
     */
    static Object saveContract(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        String signature = request.param("signature64");
        String type = signature != null ? "signature" + (request.param("signatureType") == null ? "" : request.param("signatureType"))
                : request.required("contractType", "合同类型不能为空");
        if (signature != null) {
            MineEndpoints.decodeImage(signature);
        }
        synchronized (loans) {
            LoanStore.Contract contract = loans.saveContract(user.customerId, type, signature);
            if (signature != null) {
                loans.account(user).signatureAudit = 1;
            }
            return obj("id", String.valueOf(contract.id), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(contract.date)));
        }
    }

    /**
     * {token, mobile, withdrawMoney, paymentType (periods)}: the repayment plan: each period's
     * capital and fee, the day it is deducted and its date.
     */
    static Object trialRepayment(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        double amount = amount(request.required("withdrawMoney", "请输入提现金额"));
        int periods = periods(request.required("paymentType", "请选择借款期限"));
        synchronized (loans) {
            if (amount > availableAmount(user, loans.account(user))) {
                throw new GfbServer.ApiException("请不要超过可用额度");
            }
            java.util.List<Map<String, Object>> plan = new java.util.ArrayList<>();
            for (LoanStore.Installment installment : plan(loans, amount, periods, System.currentTimeMillis())) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(installment.dueDate));
                plan.add(obj("eachPeriodTotalAmount", installment.scheduleAmount(),
                        "deductMoneyDate", date,
                        "repaymentDate", date));
            }
            return plan;
        }
    }

    /** Installments of a loan: equal capital each month (the rest in the last) and the monthly fee. */
    static java.util.List<LoanStore.Installment> plan(LoanStore loans, double amount, int periods, long from) {
        java.util.List<LoanStore.Installment> list = new java.util.ArrayList<>();
        double fee = LoanStore.round2(Math.max(loans.leastFee, amount * loans.monthlyFeeRate));
        double each = Math.floor(amount / periods * 100) / 100;
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(from);
        due.set(Calendar.DAY_OF_MONTH, loans.repayDay);
        for (int i = 1; i <= periods; i++) {
            due.add(Calendar.MONTH, 1);
            LoanStore.Installment installment = new LoanStore.Installment();
            installment.periodNo = i;
            installment.dueDate = due.getTimeInMillis();
            installment.capital = i < periods ? each : LoanStore.round2(amount - each * (periods - 1));
            installment.fee = fee;
            list.add(installment);
        }
        return list;
    }

    /**
     * {token, mobile, customerId, withdrawMoney, paymentType, agreementId}: lends the amount to the
     * bound card when it is at least 1000 in hundreds, within the available limit, with a saved
     * withdrawal contract and a trade password set and not locked; answers the loan's id.
     */
    static Object buildLoan(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        double amount = amount(request.required("withdrawMoney", "请输入提现金额"));
        int periods = periods(request.required("paymentType", "请选择借款期限"));
        String agreementId = request.required("agreementId", "请先阅读并同意提现合同");
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            LoanStore.Contract contract = null;
            try {
                contract = loans.contracts.get(Long.parseLong(agreementId));
            } catch (NumberFormatException e) {
                // no such contract
            }
            if (contract == null || !contract.customerId.equals(user.customerId)) {
                throw new GfbServer.ApiException("请先阅读并同意提现合同");
            }
            if (account.cardNo == null) {
                throw new GfbServer.ApiException("您还没有绑卡喔");
            }
            if (account.tradePassword == null || account.tradeFailures >= TradePwdEndpoints.MAX_TRIES) {
                throw new GfbServer.ApiException("请先设置交易密码");
            }
            if (amount > availableAmount(user, account)) {
                throw new GfbServer.ApiException("请不要超过可用额度");
            }
            long now = System.currentTimeMillis();
            LoanStore.Loan loan = new LoanStore.Loan();
            loan.sltAccountId = loans.nextLoanId();
            loan.amount = amount;
            loan.periods = periods;
            loan.created = now;
            loan.loanDate = now;
            loan.transStatus = 1;
            loan.agreementId = agreementId;
            loan.cardNo = account.cardNo;
            loan.bankCode = account.bankCode;
            loan.installments.addAll(plan(loans, amount, periods, now));
            account.loans.add(loan);
            return obj("sltAccountId", String.valueOf(loan.sltAccountId));
        }
    }

    /** {token, customerId}: the customer's last loan's id and whether his credit expired. */
    static Object validateCreditAuth(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            long last = account.loans.isEmpty() ? 0 : account.loans.get(account.loans.size() - 1).sltAccountId;
            return obj("sltAccountId", last, "creditExpire", user.creditExpire);
        }
    }

    /** {token, mobile, sltAccountId}: one loan's status, card, amount and dates. */
    static Object singleWithdrawInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        LoanStore.Loan loan = loan(loans, user, request.required("sltAccountId", "借款不存在"));
        synchronized (loans) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return obj("cardNoStr", LoanStore.last4(loan.cardNo),
                    "bankCode", loan.bankCode,
                    "loanAmount", loan.amount,
                    "transStatus", loan.transStatus,
                    "auditFlag", loan.transStatus == -3 ? 1 : 0,
                    "lockDate", loan.transStatus == -1 ? lockDaysLeft(loan.created, System.currentTimeMillis()) : 0,
                    "createdDate", time.format(new Date(loan.created)),
                    "loanDate", loan.loanDate == 0 ? null : time.format(new Date(loan.loanDate)),
                    "orderClosedDate", loan.settledAt == 0 ? null : time.format(new Date(loan.settledAt)),
                    "surrenderDate", loan.transStatus < 0 ? time.format(new Date(loan.created)) : null,
                    "rejectTimeLimit", null);
        }
    }

    /** The customer's loan of that id; another's or an unknown one is an error. */
    static LoanStore.Loan loan(LoanStore loans, Store.User user, String sltAccountId) throws GfbServer.ApiException {
        synchronized (loans) {
            for (LoanStore.Loan loan : loans.account(user).loans) {
                if (String.valueOf(loan.sltAccountId).equals(sltAccountId)) {
                    return loan;
                }
            }
        }
        throw new GfbServer.ApiException("借款不存在");
    }

    static double amount(String text) throws GfbServer.ApiException {
        double amount;
        try {
            amount = Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            throw new GfbServer.ApiException("请输入正确的金额");
        }
        if (amount < LEAST_AMOUNT) {
            throw new GfbServer.ApiException("最低借款额为1000元哦!");
        }
        if (amount % 100 != 0) {
            throw new GfbServer.ApiException("请输入100的整数倍");
        }
        return amount;
    }

    static int periods(String text) throws GfbServer.ApiException {
        for (int periods : PERIODS) {
            if (String.valueOf(periods).equals(text)) {
                return periods;
            }
        }
        throw new GfbServer.ApiException("请选择借款期限");
    }
}
