/*
 * Holds the bill page's reply: five account-level amounts plus a list of loans, each loan holding
 * its own installments. All fields are private with getters only, so nothing here fills them. All
 * three levels implement Serializable, so the whole tree can be passed as one serialized object.
 */
package com.altevia.gfb.data.remote.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The loan overview of the bill page and its loans.
 */
public class RespBill implements Serializable {

    private double availableAmount;
    private double totalAmount;
    private double withdrawAmount;
    private double totalWithdrawAmount;
    private double totalOverDueAmount;
    /**
     * A reference field that is never filled stays null, so callers should treat a missing list as
     * null, not as empty.
     */
    private List<SltDetailListBean> sltDetailList;

    public double getAvailableAmount() {
        return availableAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public double getTotalWithdrawAmount() {
        return totalWithdrawAmount;
    }

    public double getTotalOverDueAmount() {
        return totalOverDueAmount;
    }

    public List<SltDetailListBean> getSltDetailList() {
        return sltDetailList;
    }

    /**
     * One loan. paymentDueDate is the interest-free deadline in ms, 0 when there is none.
     */
    public static class SltDetailListBean implements Serializable {

        /**
         * Status and flag fields are plain ints; a field absent from the reply keeps its default
         * of 0, so a 0 cannot be told apart from a missing value.
         */
        private int transStatus;
        private String paymentType;
        private String loanDate;
        private double loanAmount;
        /**
         * The value is in milliseconds, so 0 (no deadline) must be checked before it is turned
         * into a date, or it reads as the start of the epoch.
         */
        private long paymentDueDate;
        private int operateFlag;
        private String sltAccountId;
        private int isExemption;
        /**
         * This list must hold a serializable List at run time, and InstallmentInfoListBean
         * implements Serializable for the same reason; without it, serializing a RespBill would
         * throw NotSerializableException.
         */
        private List<InstallmentInfoListBean> installmentInfoList;

        public int getTransStatus() {
            return transStatus;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getLoanDate() {
            return loanDate;
        }

        public double getLoanAmount() {
            return loanAmount;
        }

        public long getPaymentDueDate() {
            return paymentDueDate;
        }

        public int getOperateFlag() {
            return operateFlag;
        }

        public String getSltAccountId() {
            return sltAccountId;
        }

        public int getIsExemption() {
            return isExemption;
        }

        public List<InstallmentInfoListBean> getInstallmentInfoList() {
            return installmentInfoList;
        }

        /**
         * One installment; advClearLoan 1 marks an early payoff.
         */
        public static class InstallmentInfoListBean implements Serializable {

            private int advClearLoan;
            private int loanPeriodNo;
            private String monthDeductDateStr;
            private double realRepayAmount;
            private double scheduleAmount;
            private int repayStatus;

            public int getAdvClearLoan() {
                return advClearLoan;
            }

            public int getLoanPeriodNo() {
                return loanPeriodNo;
            }

            public String getMonthDeductDateStr() {
                return monthDeductDateStr;
            }

            public double getRealRepayAmount() {
                return realRepayAmount;
            }

            public double getScheduleAmount() {
                return scheduleAmount;
            }

            public int getRepayStatus() {
                return repayStatus;
            }
        }
    }
}
