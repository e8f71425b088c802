/*
 * Part of the replacement of the app's backend server (see GfbServer): the loan and wallet side's
 * own data, in memory: each customer's account (avatar, VIP membership, trade password, bank card,
 * credit-authorisation steps, loans and their installments) and what customers sent (feedback,
 * contracts), plus the figures the server decides by (fees, VIP rewards, banks).
 */
package gfbserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoanStore {

    /** One customer's loan-side data, by his customerId. */
    public static class Account {
        /** Images by type: "head" (avatar), "front"/"back" (identity card), "facepair" (liveness). */
        public final Map<String, byte[]> images = new HashMap<>();
        /** When the VIP membership ends (ms); null for one who never was a member. */
        public Long vipExpireAt;
        /** A banner offered on the personal tab: {url, callbackAddress, desc, title}. */
        public Map<String, String> banner;
        /** The six-digit trade password (null until set) and the wrong tries since the last right one. */
        public String tradePassword;
        public int tradeFailures;
        /** The customer proved who he is (checkTransAuth): he may set a new trade password. */
        public boolean tradeResetAllowed;
        /** The bound bank card (null until bound) and its reserved mobile. */
        public String cardNo;
        public String bankCode;
        public String cardBank;
        public String reserveMobile;
        /** Identity authorised (credit step 1), with the ID card's validity. */
        public boolean identityCert;
        public String identityExpires;
        /** The credit channel of step 3: "CI" the credit bureau, "ORG" a bank card. */
        public String creditChannel = "CI";
        /** Personal information (credit step 2). */
        public String profession;
        public String educationDegree;
        public String marryStatus;
        /** Zhima credit authorised. */
        public boolean zmAuth;
        /** Carrier real-name check: "noauth" until done, "auth" done; the collection's token and last answer. */
        public String mobileAuthFlag = "noauth";
        public String collectToken;
        public Map<String, Object> collectState;
        /** Credit-bureau account and session (credit step 3): its token, captcha and whether logged in. */
        public String ciUsername;
        public String ciPassword;
        public String ciToken;
        public String ciCaptcha;
        public boolean ciLoggedIn;
        /** The questions' right answers (by "qn_N"), the activation code sent, and the report got. */
        public Map<String, String> ciAnswers;
        /** The UnionPay card check's session, its captcha, the bank's SMS code, the card checked and the code it gave for it. */
        public String unionToken;
        public String unionCaptcha;
        public String unionSmsCode;
        public String unionPayCode;
        public String unionCardNo;
        public String ciActiveCode;
        public boolean ciReport;
        /** Emergency contacts. */
        public Map<String, String> contacts;
        /** Refused credit: when (ms); the refusal locks a new application for LOCK_DAYS. */
        public Long refusedAt;
        /** The limit was activated (page 303 until then). */
        public boolean needActive;
        /** The contract signed for the limit (e-signature), and its audit: 0 none, 1 in review, 2 passed, 3 failed. */
        public int signatureAudit;
        /** Loans, oldest first. */
        public final List<Loan> loans = new ArrayList<>();
    }

    /** A cash loan: transStatus 0 in review, 1 repaying, 3 overdue, 4 settled, -1 refused, -3 lending failed. */
    public static class Loan {
        public long sltAccountId;
        public double amount;
        public int periods;
        public long created;
        public long loanDate;
        public int transStatus;
        public long settledAt;
        public double settledAmount;
        public String agreementId;
        public String cardNo;
        public String bankCode;
        public final List<Installment> installments = new ArrayList<>();

        /** The capital not yet repaid. */
        public double capitalLeft() {
            double left = amount;
            for (Installment installment : installments) {
                if (installment.repayStatus == 3) {
                    left -= installment.capital;
                }
            }
            return round2(left);
        }
    }

    /** One month of a loan: repayStatus 1 to repay, 3 repaid, 4 overdue. */
    public static class Installment {
        public int periodNo;
        public long dueDate;
        public double capital;
        public double fee;
        public double realRepayAmount;
        public int repayStatus = 1;

        public double scheduleAmount() {
            return round2(capital + fee);
        }
    }

    /** A contract saved for a customer (withdrawal contract, signature). */
    public static class Contract {
        public long id;
        public String customerId;
        public String type;
        public String signature;
        public long date;
    }

    /** Days a refused application, or a refused withdrawal, locks the next one. */
    public static final int LOCK_DAYS = 30;

    public final Map<String, Account> accounts = new HashMap<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final Map<Long, Contract> contracts = new LinkedHashMap<>();
    /** What a VIP membership is expected to earn, and the coupons a new member gets. */
    public double vipRewardAmount = 88;
    public final List<Double> vipCoupons = new ArrayList<>();
    /** The monthly fee on a withdrawal's amount, and its least amount. */
    public double monthlyFeeRate = 0.01;
    public double leastFee = 10;
    /** The day of the month installments are due. */
    public int repayDay = 15;
    /** Banks taking cards (bankCode, name). */
    public final Map<String, String> banks = new LinkedHashMap<>();
    private long nextLoanId = 1001;
    private long nextContractId = 1;

    public LoanStore() {
        vipCoupons.add(20.0);
        vipCoupons.add(10.0);
        banks.put("ICBC", "中国工商银行");
        banks.put("CCB", "中国建设银行");
        banks.put("ABC", "中国农业银行");
        banks.put("BOC", "中国银行");
        banks.put("CMB", "招商银行");
    }

    public synchronized Account account(Store.User user) {
        Account account = accounts.get(user.customerId);
        if (account == null) {
            account = new Account();
            accounts.put(user.customerId, account);
        }
        return account;
    }

    public synchronized long nextLoanId() {
        return nextLoanId++;
    }

    public synchronized Contract saveContract(String customerId, String type, String signature) {
        Contract contract = new Contract();
        contract.id = nextContractId++;
        contract.customerId = customerId;
        contract.type = type;
        contract.signature = signature;
        contract.date = System.currentTimeMillis();
        contracts.put(contract.id, contract);
        return contract;
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** "13800138000" as "138****8000". */
    static String maskMobile(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** The last four characters, e.g. of a card number. */
    static String last4(String text) {
        return text == null || text.length() < 4 ? text : text.substring(text.length() - 4);
    }
}
