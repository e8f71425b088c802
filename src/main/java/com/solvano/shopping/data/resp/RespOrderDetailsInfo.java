/*
 * Pairs one order, reusing RespMyShopOder.OrderInfoListBean, with its logistics: the carrier name,
 * the number and one trace step. The whole response is Parcelable through JsonParcel, while
 * LogisticInfoBean and TraceBean do not implement Parcelable themselves.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * One order with the latest step of its delivery.
 */
public class RespOrderDetailsInfo implements Parcelable {

    private RespMyShopOder.OrderInfoListBean orderInfoList;
    private LogisticInfoBean logisticInfo;

    public RespMyShopOder.OrderInfoListBean getOrderInfoList() {
        return orderInfoList;
    }

    public LogisticInfoBean getLogisticInfo() {
        return logisticInfo;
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

    public static final Creator<RespOrderDetailsInfo> CREATOR = JsonParcel.creator(RespOrderDetailsInfo.class);

    public static class LogisticInfoBean {

        private String logisticsName;
        private String logisticsNo;
        /**
         * A single TraceBean, not a list. It is a separate type from RespLogistics.TraceBean even
         * though both hold the same two fields, so the two can't be swapped for each other.
         */
        private TraceBean trace;

        public String getLogisticsName() {
            return logisticsName;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public TraceBean getTrace() {
            return trace;
        }

        public static class TraceBean {

            private String acceptStation;
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }
        }
    }
}
