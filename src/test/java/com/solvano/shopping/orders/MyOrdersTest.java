/*
 * Walks 我的订单 and the order details for orders in several states. The orders are prepared by the
 * shop helpers (shippedOrder, placeOrder), or placed and then cancelled through the API. Each test
 * opens the list on a tab and finds the order by its goods name or an action label. It then checks
 * what the list, a dialog or the details show after acting on it.
 */
package com.solvano.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.SubTextView;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.solvano.shopping.goods.paywindow.PayWindowAct;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 我的订单 and the order details: payment details, the parcel's steps, receipt (and extending
 * it), cancelling an unpaid order and buying a lapsed one again.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class MyOrdersTest extends ShopTestBase {

    /** 我的订单 opened on a tab, as the personal tab opens it. */
    private MyOrderActivity myOrders(int tab) throws Exception {
        // orderType picks the tab the list opens on; these tests use 0 and 3, with 3 for shipped
        // orders.
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", tab).navigation(RuntimeEnvironment.getApplication());
        return next(MyOrderActivity.class);
    }

    @Test
    public void orderDetailsShowPaymentAndParcel() throws Exception {
        login(10000);
        shippedOrder();
        final MyOrderActivity orders = myOrders(3);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "保湿面霜");
        final OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil(() -> shows(details, "确认收货") && shows(details, "顺丰速运SF1001"));
        // The amount paid, under the goods (its ⓘ opens the payment details).
        tap(texts(details.getWindow().getDecorView(), "¥ 129.00").stream().filter(View::hasOnClickListeners).findFirst().get());
        waitUntil(() -> dialog().findViewById(R.id.tv_payment_pay_way) != null);
        assertEquals("额度支付", ((SubTextView) dialog().findViewById(R.id.tv_payment_pay_way)).getSubText());
        assertEquals("¥129.00", ((SubTextView) dialog().findViewById(R.id.tv_payment_real_pay)).getSubText());
        // The payment dialog is closed with back before the next tap, so that tap reaches the
        // details screen under it.
        topDialog().onBackPressed();
        // On a shipped order, btn_extra leads to the parcel's steps.
        tap(details, R.id.btn_extra);
        final LogisticsActivity logistics = next(LogisticsActivity.class);
        waitUntil(() -> shows(logistics, "物流单号：SF1001") && shows(logistics, "您的订单已由顺丰速运揽收"));
    }

    @Test
    public void confirmReceiptOfShippedOrder() throws Exception {
        login(10000);
        shippedOrder();
        final MyOrderActivity orders = myOrders(3);
        waitUntil(() -> shows(orders, "确认收货"));
        clickText(orders, "确认收货");
        waitUntil(() -> shows(dialog(), "收到啦"));
        clickText(dialog(), "收到啦");
        // After receipt is confirmed, the order is looked for under btn_all, which lists it
        // whatever tab it now belongs to, as 交易完成.
        tap(orders, R.id.btn_all);
        waitUntil(() -> shows(orders, "交易完成"));
    }

    @Test
    public void cancelledUnpaidOrderLapses() throws Exception {
        login(10000);
        // One unit is ordered and left unpaid. Cancelling goes through the list's button and a
        // reason dialog, after which the order must show as lapsed and offer 删除订单.
        placeOrder(saveAddress(), "120101", 1, "129.0");
        final MyOrderActivity orders = myOrders(0);
        waitUntil(() -> shows(orders, "取消订单"));
        clickText(orders, "取消订单");
        waitUntil(() -> shows(dialog(), "不想要"));
        clickText(dialog(), "不想要");
        waitUntil(() -> shows(orders, "订单失效") && shows(orders, "删除订单"));
    }

    @Test
    public void lapsedOrderIsBoughtAgain() throws Exception {
        login(10000);
        // Two units at ¥129.0 are ordered, so buying again must rebuild the same order: 2 × 129 =
        // ¥258.00 to pay, sent to the saved 建国路88号.
        String orderId = placeOrder(saveAddress(), "120101", 2, "129.0");
        ReqOrderCommon cancel = new ReqOrderCommon();
        cancel.setUserId(UserInfoManager.getInstance().getUid());
        cancel.setOrderId(orderId);
        // The cancel goes straight to the API; only the buy-again path is driven on screen.
        shopApi().cancleOrder(cancel).execute();
        final MyOrderActivity orders = myOrders(0);
        waitUntil(() -> shows(orders, "重新下单"));
        clickText(orders, "重新下单");
        final PlaceAnOrdersActivity order = next(PlaceAnOrdersActivity.class);
        waitUntil(() -> shows(order, "建国路88号") && shows(order, "实付款：¥258.00"));
        tap(order, R.id.btn_payment);
        final PayWindowAct pay = next(PayWindowAct.class);
        waitUntil(() -> shows(pay, "¥258.00"));
    }

    @Test
    public void receiptIsExtendedOnlyOnce() throws Exception {
        login(10000);
        shippedOrder();
        final MyOrderActivity orders = myOrders(3);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "保湿面霜");
        final OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil(() -> shows(details, "延长收货"));
        clickText(details, "延长收货");
        waitUntil(() -> shows(dialog(), "每笔订单只能延长一次哦"));
        clickText(dialog(), "确认");
        // After one extension, 延长收货 must be gone while 确认收货 remains, so it cannot be offered
        // twice.
        waitUntil(() -> !shows(details, "延长收货") && shows(details, "确认收货"));
    }
}
