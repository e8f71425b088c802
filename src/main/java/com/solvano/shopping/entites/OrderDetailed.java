/*
 * Holds the place-order summary as public fields: amounts, the count and postage as text, and the
 * used and unused coupon lists. The constructor sets only the total and the postage, and the other
 * fields are left for callers to fill.
 */
package com.solvano.shopping.entites;

import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ConvertUtils.Amount;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.shopping.data.resp.RespOrderResult;

import java.util.List;

/**
 * The summary row of the place-order page: totals, postage and the coupons on offer.
 */
public class OrderDetailed implements Item {
    public Amount totalSum;
    public Amount discountSum;
    public Amount paySum;
    public String buyNum;
    public String postage;
    public List<RespOrderResult.OrderResultDiscountCoupon> used;
    public List<RespOrderResult.OrderResultDiscountCoupon> unused;
    public boolean isUseCoupons;
    public int selectedCouponsId;

    public OrderDetailed(String total, String postage) {
        // Keeps both the original text and the value parsed by ConvertUtils.parseCurrency, so what
        // is shown and what is computed start from the same input.
        this.totalSum = new Amount(total, ConvertUtils.parseCurrency(total));
        this.postage = postage;
    }
}
