/*
 * Holds the server's check of an order before it is placed: the sums, the buy count and the
 * address held before. It also holds the purchase lines and the coupons, split into used and
 * unused lists.
 */
package com.solvano.shopping.data.resp;

import com.solvano.shopping.data.req.ReqPlaceOrder;

import java.util.List;

/**
 * The validation of an order to place: totals, the stock and delivery of each goods and the coupons.
 */
public class RespOrderResult {

    private double totalSum;
    private double discountSum;
    private double paySum;
    private int buyNum;
    private String oldAddress;
    /**
     * An array, unlike the coupon Lists, and typed as ReqPlaceOrder.BuyInfoBean, the request's own
     * line type. No separate response line class exists for it.
     */
    private ReqPlaceOrder.BuyInfoBean[] purchaseList;
    private List<OrderResultDiscountCoupon> used;
    private List<OrderResultDiscountCoupon> unused;

    public double getTotalSum() {
        return totalSum;
    }

    public double getDiscountSum() {
        return discountSum;
    }

    public double getPaySum() {
        return paySum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getOldAddress() {
        return oldAddress;
    }

    public ReqPlaceOrder.BuyInfoBean[] getPurchaseList() {
        return purchaseList;
    }

    public List<OrderResultDiscountCoupon> getUsed() {
        return used;
    }

    public List<OrderResultDiscountCoupon> getUnused() {
        return unused;
    }

    /**
     * A coupon the order can use.
     */
    public static class OrderResultDiscountCoupon {

        private int id;
        private double discountAmonut;
        /**
         * One String rather than a list, so any split into stock ids is left to the reader.
         */
        private String goodStockIds;

        public int getId() {
            return id;
        }

        public double getDiscountAmonut() {
            return discountAmonut;
        }

        public String getGoodStockIds() {
            return goodStockIds;
        }
    }
}
