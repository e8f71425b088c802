/*
 * Part of the replacement of the app's backend server (see GfbServer): the bills (BillService
 * order/init/data) and the early repayment of a loan (repay/queryInfo, repay/settleLoan). A loan
 * is settled when the repayment is asked for: its card is not debited by a bank here.
 */
package gfbserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static gfbserver.GfbServer.REST_V2;
import static gfbserver.GfbServer.obj;

class BillEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        LoanStore loans = server.loans;
        server.endpoint(REST_V2 + "order/init/data", request -> bills(store, loans, request));
        server.endpoint(REST_V2 + "repay/queryInfo", request -> repayInfo(store, loans, request));
        server.endpoint(REST_V2 + "repay/settleLoan", request -> settle(store, loans, request));
        server.endpoint("/admin/loan", request -> addLoan(store, loans, request));
    }

    /**
     * {mobile, amount, periods, loanDate (ms)}: a loan lent to the customer's card on that day,
     * repaid in that many months (installments past their day are overdue).
     */
    static Object addLoan(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = store.findUser(request.required("mobile", "手机号不能为空"));
        if (user == null) {
            throw new GfbServer.ApiException("用户不存在");
        }
        double amount = WalletEndpoints.amount(request.required("amount", "金额不能为空"));
        int periods = WalletEndpoints.periods(request.required("periods", "期数不能为空"));
        long loanDate = Long.parseLong(request.required("loanDate", "放款日期不能为空"));
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            LoanStore.Loan loan = new LoanStore.Loan();
            loan.sltAccountId = loans.nextLoanId();
            loan.amount = amount;
            loan.periods = periods;
            loan.created = loanDate;
            loan.loanDate = loanDate;
            loan.transStatus = 1;
            loan.cardNo = account.cardNo;
            loan.bankCode = account.bankCode;
            loan.installments.addAll(WalletEndpoints.plan(loans, amount, periods, loanDate));
            account.loans.add(loan);
            return obj("sltAccountId", String.valueOf(loan.sltAccountId));
        }
    }

    /**
     * {token, mobile}: the limit (total, available, withdrawn now and ever, overdue) and each loan,
     * newest first, with its installments.
     */
    static Object bills(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            long now = System.currentTimeMillis();
            double withdrawn = 0;
            double everWithdrawn = 0;
            double overdue = 0;
            List<Map<String, Object>> details = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (LoanStore.Loan loan : account.loans) {
                markOverdue(loan, now);
                if (loan.transStatus == 1 || loan.transStatus == 3 || loan.transStatus == 4) {
                    everWithdrawn += loan.amount;
                }
                if (loan.transStatus == 1 || loan.transStatus == 3) {
                    withdrawn += loan.capitalLeft();
                }
                List<Map<String, Object>> installments = new ArrayList<>();
                for (LoanStore.Installment installment : loan.installments) {
                    if (installment.repayStatus == 4) {
                        overdue += installment.scheduleAmount();
                    }
                    installments.add(obj("advClearLoan", 0,
                            "loanPeriodNo", installment.periodNo,
                            "monthDeductDateStr", day.format(new Date(installment.dueDate)),
                            "realRepayAmount", installment.realRepayAmount,
                            "scheduleAmount", installment.scheduleAmount(),
                            "repayStatus", installment.repayStatus));
                }
                if (loan.settledAt != 0) {
                    installments.add(obj("advClearLoan", 1,
                            "loanPeriodNo", 0,
                            "monthDeductDateStr", day.format(new Date(loan.settledAt)),
                            "realRepayAmount", loan.settledAmount,
                            "scheduleAmount", loan.settledAmount,
                            "repayStatus", 3));
                }
                details.add(0, obj("sltAccountId", String.valueOf(loan.sltAccountId),
                        "transStatus", loan.transStatus,
                        "paymentType", String.valueOf(loan.periods),
                        "loanDate", loan.loanDate == 0 ? null : day.format(new Date(loan.loanDate)),
                        "loanAmount", loan.amount,
                        "paymentDueDate", 0,
                        "operateFlag", 0,
                        "isExemption", 0,
                        "installmentInfoList", installments));
            }
            return obj("totalAmount", user.applyStatus == 2 ? user.creditLimit : 0,
                    "availableAmount", WalletEndpoints.availableAmount(user, account),
                    "withdrawAmount", LoanStore.round2(withdrawn),
                    "totalWithdrawAmount", LoanStore.round2(everWithdrawn),
                    "totalOverDueAmount", LoanStore.round2(overdue),
                    "sltDetailList", details);
        }
    }

    /** Installments past their day unpaid are overdue, and so is their loan. */
    static void markOverdue(LoanStore.Loan loan, long now) {
        if (loan.transStatus != 1 && loan.transStatus != 3) {
            return;
        }
        for (LoanStore.Installment installment : loan.installments) {
            if (installment.repayStatus == 1 && installment.dueDate < now) {
                installment.repayStatus = 4;
                loan.transStatus = 3;
            }
        }
    }

    /**
     * {token, mobile, customerId, sltAccountId}: what settling the loan now costs: the capital
     * left, the fee of the current month and any overdue installments, and the card it is paid from.
     */
    static Object repayInfo(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        LoanStore.Loan loan = repayable(loans, user, request.required("sltAccountId", "借款不存在"));
        synchronized (loans) {
            LoanStore.Account account = loans.account(user);
            return obj("bankCode", account.bankCode != null ? account.bankCode : loan.bankCode,
                    "cardNo", account.cardNo != null ? account.cardNo : loan.cardNo,
                    "clearLoanAmount", settleAmount(loan),
                    "clearLoanCapitalAmt", loan.capitalLeft());
        }
    }

    /**
     * {token, sltAccountId, clearLoanAmount, clearLoanCapitalAmt}: settles the loan when the amounts
     * are what repay/queryInfo asks; its limit is free again.
     */
    static Object settle(Store store, LoanStore loans, GfbServer.Request request) throws GfbServer.ApiException {
        Store.User user = SessionEndpoints.sessionUser(store, request);
        LoanStore.Loan loan = repayable(loans, user, request.required("sltAccountId", "借款不存在"));
        double amount = number(request.required("clearLoanAmount", "还款金额不能为空"));
        double capital = number(request.required("clearLoanCapitalAmt", "还款本金不能为空"));
        synchronized (loans) {
            if (amount != settleAmount(loan) || capital != loan.capitalLeft()) {
                throw new GfbServer.ApiException("还款金额已变化，请刷新后重试");
            }
            long now = System.currentTimeMillis();
            for (LoanStore.Installment installment : loan.installments) {
                installment.repayStatus = 3;
            }
            loan.transStatus = 4;
            loan.settledAt = now;
            loan.settledAmount = amount;
        }
        return new GfbServer.Reply("清贷申请已提交", "");
    }

    /** The capital left, plus the fee of each installment overdue or due within a month. */
    static double settleAmount(LoanStore.Loan loan) {
        double fees = 0;
        long monthAhead = System.currentTimeMillis() + 31 * WalletEndpoints.DAY;
        for (LoanStore.Installment installment : loan.installments) {
            if (installment.repayStatus != 3 && installment.dueDate <= monthAhead) {
                fees += installment.fee;
            }
        }
        return LoanStore.round2(loan.capitalLeft() + fees);
    }

    static LoanStore.Loan repayable(LoanStore loans, Store.User user, String sltAccountId) throws GfbServer.ApiException {
        LoanStore.Loan loan = WalletEndpoints.loan(loans, user, sltAccountId);
        synchronized (loans) {
            markOverdue(loan, System.currentTimeMillis());
            if (loan.transStatus != 1 && loan.transStatus != 3) {
                throw new GfbServer.ApiException(loan.transStatus == 4 ? "该借款已结清" : "该借款不能还款");
            }
        }
        return loan;
    }

    static double number(String text) throws GfbServer.ApiException {
        try {
            return LoanStore.round2(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            throw new GfbServer.ApiException("金额格式错误");
        }
    }
}
