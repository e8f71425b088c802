/*
 * Holds the user's orders as a list of OrderInfoListBean, each carrying its goods lines as
 * OrderDetailInfoListBean. Both bean types are Parcelable through JsonParcel, so an order and its
 * lines can be handed between Android components. The goods lines are also list items and map to
 * themselves. Many fields have setters as well as getters, so an order or line can be changed in
 * place after it is parsed.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.view.recyclerview.compat.Item;

import java.util.List;

/**
 * The user's orders of order/queryOrderInfo.
 */
public class RespMyShopOder {

    /**
     * Stays null when no list was set. The getter returns the field itself, so changes made to
     * that list show in this response.
     */
    private List<OrderInfoListBean> orderInfoList;

    public List<OrderInfoListBean> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * One order: its state (D00 to pay, D02 to send, D03 sent, D04 done, D05 in after-sale...), amounts, receiver and goods.
     */
    public static class OrderInfoListBean implements Parcelable {

        private String orderId;
        /**
         * status is a plain String code, so it is compared as text. setStatus lets the held order
         * take a new state without being reloaded.
         */
        private String status;
        /**
         * A long with a setter, so the value can be changed on the bean after parsing. Nothing in
         * the bean changes it over time.
         */
        private long remainingTime;
        private int goodsNumSum;
        /**
         * orderAmt, totalAmt, disCountAmt and couponAmt are separate doubles, and no sum among
         * them is worked out here. Of the four, only totalAmt has no setter.
         */
        private double orderAmt;
        private double totalAmt;
        private double disCountAmt;
        private double couponAmt;
        private String orderCreateDateStr;
        private boolean jdOrder;
        private String preDelivery;
        /**
         * delayAcceptGoodFlag and refundAllowedFlag are Strings, not booleans, so they are checked
         * by value and may be null.
         */
        private String delayAcceptGoodFlag;
        private String refundAllowedFlag;
        private String cashRefundStatus;
        private String source;
        private String payType;
        /**
         * The receiver fields travel with the order. name, telephone and address have setters,
         * while province, city and district can only be read.
         */
        private String name;
        private String telephone;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * The goods lines of this order. The setter swaps in a whole new list rather than changing
         * entries.
         */
        private List<OrderDetailInfoListBean> orderDetailInfoList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        public int getGoodsNumSum() {
            return goodsNumSum;
        }

        public void setGoodsNumSum(int goodsNumSum) {
            this.goodsNumSum = goodsNumSum;
        }

        public double getOrderAmt() {
            return orderAmt;
        }

        public void setOrderAmt(double orderAmt) {
            this.orderAmt = orderAmt;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        public double getDisCountAmt() {
            return disCountAmt;
        }

        public void setDisCountAmt(double disCountAmt) {
            this.disCountAmt = disCountAmt;
        }

        public double getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(double couponAmt) {
            this.couponAmt = couponAmt;
        }

        public String getOrderCreateDateStr() {
            return orderCreateDateStr;
        }

        public String getPreDelivery() {
            return preDelivery;
        }

        public String getDelayAcceptGoodFlag() {
            return delayAcceptGoodFlag;
        }

        public void setDelayAcceptGoodFlag(String delayAcceptGoodFlag) {
            this.delayAcceptGoodFlag = delayAcceptGoodFlag;
        }

        public String getRefundAllowedFlag() {
            return refundAllowedFlag;
        }

        public void setRefundAllowedFlag(String refundAllowedFlag) {
            this.refundAllowedFlag = refundAllowedFlag;
        }

        public String getCashRefundStatus() {
            return cashRefundStatus;
        }

        public String getSource() {
            return source;
        }

        public String getPayType() {
            return payType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<OrderDetailInfoListBean> getOrderDetailInfoList() {
            return orderDetailInfoList;
        }

        public void setOrderDetailInfoList(List<OrderDetailInfoListBean> orderDetailInfoList) {
            this.orderDetailInfoList = orderDetailInfoList;
        }

        public OrderInfoListBean() {
        }

        public boolean isJdOrder() {
            return jdOrder;
        }

        @Override
        public int describeContents() {
            // 0, since no file descriptors are part of the parcelled contents.
            return 0;
        }

        /**
         * Parcelled as its JSON, so the nested beans travel with it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            JsonParcel.write(this, dest);
        }

        /**
         * Android finds this field by its exact name when it reads an OrderInfoListBean from a
         * Parcel. Its class argument must stay this bean, the type writeToParcel wrote.
         */
        public static final Creator<OrderInfoListBean> CREATOR = JsonParcel.creator(OrderInfoListBean.class);
    }

    /**
     * One goods line of an order.
     */
    public static class OrderDetailInfoListBean implements Parcelable, Item, Mapper<OrderDetailInfoListBean> {

        private String goodsId;
        private String goodsStockId;
        private String goodsLogoUrlNEw;
        private String goodsName;
        private String goodsSkuAttr;
        private double goodsPrice;
        private int buyNum;
        private double disCountAmt;
        private double couponAmt;
        /**
         * The line carries both disCountAmt/couponAmt and
         * orderDetailDisCountAmt/orderDetailCouponDisCountAmt. Each getter returns its own field,
         * and none is derived from another.
         */
        private double orderDetailDisCountAmt;
        private double orderDetailCouponDisCountAmt;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsStockId() {
            return goodsStockId;
        }

        public String getGoodsLogoUrlNEw() {
            return goodsLogoUrlNEw;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSkuAttr() {
            return goodsSkuAttr;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public double getDisCountAmt() {
            return disCountAmt;
        }

        public double getCouponAmt() {
            return couponAmt;
        }

        public double getOrderDetailDisCountAmt() {
            return orderDetailDisCountAmt;
        }

        public double getOrderDetailCouponDisCountAmt() {
            return orderDetailCouponDisCountAmt;
        }

        /**
         * The count chosen for an after-sale request.
         */
        public int cNum;

        /**
         * The lines of the after-sale progress come in the same shape.
         */
        @Override
        public OrderDetailInfoListBean map() {
            // Returns this same instance, not a copy. A value set on the mapped result, such as
            // cNum, therefore lands on the bean in the list.
            return this;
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

        /**
         * Must stay named CREATOR and bound to OrderDetailInfoListBean.class, or reading the line
         * back from a Parcel fails.
         */
        public static final Creator<OrderDetailInfoListBean> CREATOR = JsonParcel.creator(OrderDetailInfoListBean.class);
    }
}
