/*
 * Holds one order's after-sale state in two parts: ServiceProcessDtoBean for the service itself
 * and RefundOrderInfoBean for the goods and totals it covers. Both expose getters and no setters,
 * so their values are those received. The order lines reuse RespMyShopOder.OrderDetailInfoListBean
 * rather than a type of their own.
 */
package com.solvano.shopping.data.resp;

import java.util.List;

/**
 * The progress of an order's after-sale service and the goods it covers.
 */
public class RespAfterSaleProgress {

    private ServiceProcessDtoBean serviceProcessDto;
    private RefundOrderInfoBean refundOrderInfo;

    public ServiceProcessDtoBean getServiceProcessDto() {
        return serviceProcessDto;
    }

    public RefundOrderInfoBean getRefundOrderInfo() {
        return refundOrderInfo;
    }

    /**
     * The steps of an after-sale service: RS01 applied, RS02 return sent, RS03 received, RS04 refunded/reshipped, RS05 done, RS06 failed; a step's time is 0 until it is reached.
     */
    public static class ServiceProcessDtoBean {

        private String refundId;
        /**
         * refundType, status and isAllowed are raw codes; this class does not turn them into enums
         * or booleans, so callers compare the values themselves.
         */
        private int refundType;
        private String status;
        private int isAllowed;
        private String jdReturnType;
        private String memo;
        private String merchantReturnName;
        private String merchantReturnPhone;
        private String merchantInfoReturnAddress;
        /**
         * Two separate courier name and number pairs, prefixed s and r; neither is derived from
         * the other here.
         */
        private String slogisticsName;
        private String slogisticsNo;
        private String rlogisticsName;
        private String rlogisticsNo;
        /**
         * Each step has a display string, but only steps two to five also have a numeric time
         * below, so steps one and six carry text only.
         */
        private String rs01TimeStr;
        private String rs02TimeStr;
        private String rs03TimeStr;
        private String rs04TimeStr;
        private String rs05TimeStr;
        private String rs06TimeStr;
        /**
         * Longs, so an absent time reads as 0 rather than null; the class attaches no unit to
         * them.
         */
        private long rs02Time;
        private long rs03Time;
        private long rs04Time;
        private long rs05Time;

        public String getRefundId() {
            return refundId;
        }

        public int getRefundType() {
            return refundType;
        }

        public String getStatus() {
            return status;
        }

        public int getIsAllowed() {
            return isAllowed;
        }

        public String getJdReturnType() {
            return jdReturnType;
        }

        public String getMemo() {
            return memo;
        }

        public String getMerchantReturnName() {
            return merchantReturnName;
        }

        public String getMerchantReturnPhone() {
            return merchantReturnPhone;
        }

        public String getMerchantInfoReturnAddress() {
            return merchantInfoReturnAddress;
        }

        public String getSlogisticsName() {
            return slogisticsName;
        }

        public String getSlogisticsNo() {
            return slogisticsNo;
        }

        public String getRlogisticsName() {
            return rlogisticsName;
        }

        public String getRlogisticsNo() {
            return rlogisticsNo;
        }

        public String getRs01TimeStr() {
            return rs01TimeStr;
        }

        public String getRs02TimeStr() {
            return rs02TimeStr;
        }

        public String getRs03TimeStr() {
            return rs03TimeStr;
        }

        public String getRs04TimeStr() {
            return rs04TimeStr;
        }

        public String getRs05TimeStr() {
            return rs05TimeStr;
        }

        public String getRs06TimeStr() {
            return rs06TimeStr;
        }

        public long getRs02Time() {
            return rs02Time;
        }

        public long getRs03Time() {
            return rs03Time;
        }

        public long getRs04Time() {
            return rs04Time;
        }

        public long getRs05Time() {
            return rs05Time;
        }
    }

    public static class RefundOrderInfoBean {

        /**
         * Shares the line type of the order list, so a change to
         * RespMyShopOder.OrderDetailInfoListBean changes this answer's shape too.
         */
        private List<RespMyShopOder.OrderDetailInfoListBean> orderDetailInfoList;
        /**
         * goodsNumSum and orderAmt come as sent and are not recomputed from the lines, so they can
         * be shown without summing orderDetailInfoList.
         */
        private int goodsNumSum;
        private double orderAmt;

        public List<RespMyShopOder.OrderDetailInfoListBean> getOrderDetailInfoList() {
            return orderDetailInfoList;
        }

        public int getGoodsNumSum() {
            return goodsNumSum;
        }

        public double getOrderAmt() {
            return orderAmt;
        }
    }
}
