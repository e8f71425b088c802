/*
 * Part of the replacement of the app's backend server (see GfbServer): the bill calls (altevia
 * BillService): the customer's loans with his credit, what paying one off takes, and the payoff
 * request; plus /admin/loan to record a loan.
 */
package gfbserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static gfbserver.GfbServer.GSON;
import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class BillEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint(REST_V2 + "order/init/data", request -> billData(store, request));
        server.endpoint(REST_V2 + "repay/queryInfo", request -> repayInfo(store, request));
        server.endpoint(REST_V2 + "repay/settleLoan", request -> settleLoan(store, request));
        server.endpoint("/admin/loan", request -> addLoan(store, request));
    }

    /**
     * {token, mobile}: the credit (total, still available), what is owed (withdrawAmount), all
     * withdrawn, what is overdue, and each loan with its installments.
     */
    static Object billData(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (store) {
            double total = user.applyStatus == 2 ? user.creditLimit : 0;
            double owed = 0, capitalOut = 0, withdrawn = 0, overdue = 0;
            List<Object> details = new ArrayList<>();
            for (Store.Loan loan : store.loans) {
                if (!loan.customerId.equals(user.customerId)) {
                    continue;
                }
                withdrawn += loan.transStatus == -1 ? 0 : loan.loanAmount;
                if (loan.transStatus != 4 && loan.transStatus != -1) {
                    capitalOut += loan.loanAmount;
                }
                if (loan.transStatus == 1 || loan.transStatus == 3) {
                    owed += payoff(loan);
                }
                if (loan.transStatus == 3) {
                    overdue += payoff(loan);
                }
                details.add(obj("sltAccountId", loan.sltAccountId,
                        "transStatus", loan.transStatus,
                        "operateFlag", loan.operateFlag,
                        "isExemption", loan.isExemption,
                        "paymentType", String.valueOf(loan.periods),
                        "loanDate", loan.loanDate,
                        "loanAmount", loan.loanAmount,
                        "paymentDueDate", 0,
                        "installmentInfoList", installments(loan)));
            }
            return obj("totalAmount", total,
                    "availableAmount", Math.max(0, total - capitalOut),
                    "withdrawAmount", owed,
                    "totalWithdrawAmount", withdrawn,
                    "totalOverDueAmount", overdue,
                    "sltDetailList", details);
        }
    }

    /** {token, mobile, sltAccountId}: what paying the loan off takes and the card it is paid from. */
    static Object repayInfo(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (store) {
            Store.Loan loan = openLoan(store, user, request);
            return obj("bankCode", loan.bankCode,
                    "cardNo", loan.cardNo,
                    "clearLoanAmount", payoff(loan),
                    "clearLoanCapitalAmt", loan.loanAmount);
        }
    }

    /**
     * {token, sltAccountId, clearLoanAmount, clearLoanCapitalAmt}: records the request to pay the
     * loan off, with the amounts repay/queryInfo gave; the loan is then being paid off early.
     */
    static Object settleLoan(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (store) {
            Store.Loan loan = openLoan(store, user, request);
            if (loan.operateFlag == 2) {
                throw new GfbServer.ApiException("已提交清贷申请，请勿重复提交");
            }
            if (amount(request, "clearLoanAmount") != payoff(loan)
                    || amount(request, "clearLoanCapitalAmt") != loan.loanAmount) {
                throw new GfbServer.ApiException("还款金额有误");
            }
            loan.operateFlag = 2;
            loan.payoffDate = LocalDate.now().toString();
            return null;
        }
    }

    /**
     * {mobile, loanAmount, periods, loanDate (yyyy-MM-dd), interest?, transStatus?, isExemption?,
     * bankCode, cardNo}: records a loan of the customer; answers its sltAccountId.
     */
    static Object addLoan(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = store.findUser(request.required("mobile", "手机号不能为空"));
        if (user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        Store.Loan loan = GSON.fromJson(request.json(), Store.Loan.class);
        if (loan.periods <= 0 || loan.loanAmount <= 0) {
            throw new GfbServer.ApiException("借款金额和期数不能为空");
        }
        LocalDate.parse(request.required("loanDate", "放款日期不能为空"));
        synchronized (store) {
            loan.customerId = user.customerId;
            loan.sltAccountId = String.valueOf(store.nextLoanId++);
            store.loans.add(loan);
        }
        return obj("sltAccountId", loan.sltAccountId);
    }

    /** The customer's loan named by sltAccountId that is still to be paid. */
    private static Store.Loan openLoan(Store store, Store.User user, GfbServer.Request request) throws GfbServer.ApiException {
        String id = request.required("sltAccountId", "借据号不能为空");
        for (Store.Loan loan : store.loans) {
            if (loan.sltAccountId.equals(id) && loan.customerId.equals(user.customerId)) {
                if (loan.transStatus != 1 && loan.transStatus != 3) {
                    throw new GfbServer.ApiException("该笔借款无需还款");
                }
                return loan;
            }
        }
        throw new GfbServer.ApiException("借据不存在");
    }

    private static double payoff(Store.Loan loan) {
        return Math.round((loan.loanAmount + loan.interest) * 100) / 100.0;
    }

    private static double amount(GfbServer.Request request, String key) throws GfbServer.ApiException {
        try {
            return Double.parseDouble(request.required(key, "还款金额不能为空"));
        } catch (NumberFormatException e) {
            throw new GfbServer.ApiException("还款金额有误");
        }
    }

    /**
     * One installment a month from the loan date, each a share of the payoff; all settled once the
     * loan is. A payoff request adds its own entry (advClearLoan 1).
     */
    private static List<Map<String, Object>> installments(Store.Loan loan) {
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate start = LocalDate.parse(loan.loanDate);
        double share = Math.round(payoff(loan) / loan.periods * 100) / 100.0;
        for (int i = 1; i <= loan.periods; i++) {
            list.add(obj("advClearLoan", 0,
                    "loanPeriodNo", i,
                    "monthDeductDateStr", start.plusMonths(i).toString(),
                    "scheduleAmount", share,
                    "realRepayAmount", loan.transStatus == 4 ? share : 0,
                    "repayStatus", loan.transStatus == 4 ? 3 : loan.transStatus == 3 ? 4 : 1));
        }
        if (loan.operateFlag == 2) {
            list.add(obj("advClearLoan", 1,
                    "loanPeriodNo", 0,
                    "monthDeductDateStr", loan.payoffDate,
                    "scheduleAmount", payoff(loan),
                    "realRepayAmount", payoff(loan),
                    "repayStatus", 3));
        }
        return list;
    }
}
