/*
 * Drives refunds of a paid order from its details screen. paidOrderDetails logs in, places and
 * pays one 保湿面霜 and keeps its id in orderId, so it must run before any step that reads the id. The
 * admin call that agrees the refund is one such step. requestRefund files a request with the
 * reason the dialog offers and returns the refund details screen that opens.
 */
package com.solvano.shopping.refund;

import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.orders.MyOrderActivity;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Refunds of paid, unshipped orders: the request, the merchant's answer, withdrawing it. */
@Config(qualifiers = "w360dp-h1600dp")
public class RefundTest extends ShopTestBase {

    /**
     * Set by paidOrderDetails in each test and null until then.
     */
    private String orderId;

    /** A paid order of one 保湿面霜, its details opened from 我的订单. */
    private OrderDetailsActivity paidOrderDetails(int tab) throws Exception {
        login(10000);
        // One unit at ¥129.0, which is why the agreed refund is expected to total ¥129.00.
        orderId = placeOrder(saveAddress(), "120101", 1, "129.0");
        payWithCredit(orderId);
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", tab).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "保湿面霜");
        return next(OrderDetailsActivity.class);
    }

    private RefundDetailsActivity requestRefund(OrderDetailsActivity details) throws Exception {
        waitUntil(() -> shows(details, "退款"));
        clickText(details, "退款");
        final RefundApplyActivity apply = next(RefundApplyActivity.class);
        tap(apply, R.id.layout_refund_reason);
        waitUntil(() -> shows(dialog(), "请选择退款原因"));
        // The reason dialog is confirmed without choosing a row, and the form is then expected to
        // show 拍错了/不想要了.
        tap(dialog().findViewById(R.id.btn_confirm));
        waitUntil(() -> shows(apply, "拍错了/不想要了"));
        tap(apply, R.id.btn_confirm);
        return next(RefundDetailsActivity.class);
    }

    @Test
    public void refundOfPaidOrderIsRequested() throws Exception {
        final RefundDetailsActivity refund = requestRefund(paidOrderDetails(2));
        waitUntil(() -> shows(refund, "等待商家处理") && shows(refund, "退款原因：拍错了/不想要了"));
    }

    @Test
    public void agreedRefundClosesOrderAndShowsItsSteps() throws Exception {
        OrderDetailsActivity details = paidOrderDetails(2);
        requestRefund(details);
        // The merchant's agreement is sent as admin JSON with the order id spliced in. The order
        // is then expected to list as 交易关闭 on tab 0.
        admin("/admin/shop/refund", "{\"orderId\":\"" + orderId + "\",\"agree\":\"true\"}");
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 0).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "交易关闭"));
        clickText(orders, "保湿面霜");
        final OrderDetailsActivity closed = next(OrderDetailsActivity.class);
        waitUntil(() -> shows(closed, "退款成功"));
        clickText(closed, "退款成功");
        final RefundDetailsActivity refund = next(RefundDetailsActivity.class);
        waitUntil(() -> shows(refund, "商家已同意退款") && shows(refund, "本次共退款总金额：¥129.00"));
    }

    @Test
    public void withdrawnRefundLetsOrderBeRefundedAgain() throws Exception {
        final OrderDetailsActivity details = paidOrderDetails(2);
        final RefundDetailsActivity refund = requestRefund(details);
        // Once the request is filed, the details screen beneath is expected to show 处理中, before
        // the request is withdrawn.
        waitUntil(() -> shows(details, "处理中"));
        clickText(refund, "撤销申请");
        // The withdraw confirmation is a popup window, not a dialog, so its positive button is
        // found through the application's latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.positive));
        // After withdrawing, exactly one 退款 label on the details means the refund entry is back.
        // requestRefund then runs again on the same details to show that a second request goes
        // through.
        waitUntil(() -> refund.isFinishing() && texts(details.getWindow().getDecorView(), "退款").size() == 1);
        requestRefund(details);
    }
}
