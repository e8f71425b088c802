package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

/**
 * The cash refund of an order with its goods and transactions.
 */
public class RespRefundDetailsInfo implements Parcelable {

    private CashRefundDtoBean cashRefundDto;
    private List<RespMyShopOder.OrderDetailInfoListBean> goodsInfoInOrderList;
    private List<TxnInfoDtoListBean> txnInfoDtoList;

    public CashRefundDtoBean getCashRefundDto() {
        return cashRefundDto;
    }

    public List<RespMyShopOder.OrderDetailInfoListBean> getGoodsInfoInOrderList() {
        return goodsInfoInOrderList;
    }

    public List<TxnInfoDtoListBean> getTxnInfoDtoList() {
        return txnInfoDtoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelled as its JSON, so the nested beans travel with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(this, dest);
    }

    public static final Creator<RespRefundDetailsInfo> CREATOR = JsonParcel.creator(RespRefundDetailsInfo.class);

    /**
     * A refund: status 1 waiting for the merchant, 2 agreed, 3 refused, 4 done, 5 cancelled; refundSurplusTime is what is left of the merchant's time to answer.
     */
    public static class CashRefundDtoBean {

        private String orderId;
        private int status;
        private double amt;
        private double disCountAmt;
        private double couponCount;
        private String reason;
        private String memo;
        private String createDateStr;
        private String agreeDStr;
        private String systemProcessDateStr;
        private String updateDateStr;
        private long refundSurplusTime;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public double getAmt() {
            return amt;
        }

        public double getDisCountAmt() {
            return disCountAmt;
        }

        public double getCouponCount() {
            return couponCount;
        }

        public String getReason() {
            return reason;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public String getAgreeDStr() {
            return agreeDStr;
        }

        public String getSystemProcessDateStr() {
            return systemProcessDateStr;
        }

        public String getUpdateDateStr() {
            return updateDateStr;
        }

        public long getRefundSurplusTime() {
            return refundSurplusTime;
        }

        public void setRefundSurplusTime(long refundSurplusTime) {
            this.refundSurplusTime = refundSurplusTime;
        }
    }

    /**
     * One transaction of the refund: T01 to the bank card, T02 back to the credit line, T10/T11 to Alipay.
     */
    public static class TxnInfoDtoListBean {

        private String txnType;
        private double txnAmt;

        public String getTxnType() {
            return txnType;
        }

        public double getTxnAmt() {
            return txnAmt;
        }
    }
}
