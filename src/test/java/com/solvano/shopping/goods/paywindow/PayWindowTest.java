package com.solvano.shopping.goods.paywindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.route.BatchPermissionService;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.orders.MyOrderActivity;
import com.solvano.web.WebAppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Paying: the pay window of an order to pay, and the pay helper of the web pay pages. */
@Config(qualifiers = "w360dp-h1600dp")
public class PayWindowTest extends ShopTestBase {

    /** The pay window of a new order of two 保湿面霜, opened from the orders to pay as a person does. */
    private PayWindowAct payWindow() throws Exception {
        placeOrder(saveAddress(), "120101", 2, "129.0");
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 1).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "付款");
        return next(PayWindowAct.class);
    }

    @Test
    public void alipayLeftUnpaidKeepsOrderToPay() throws Exception {
        login(10000);
        final PayWindowAct pay = payWindow();
        waitUntil(() -> shows(pay, "¥258.00") && shows(pay, "支付宝支付"));
        tap(pay, R.id.chk_alipay);
        final MyOrderActivity toPay = next(MyOrderActivity.class);
        waitUntil(() -> shows(toPay, "剩余支付时间") && shows(toPay, "¥ 258.00"));
    }

    /** In the bank card's pay scene: the card form, then the bank's page, which leaves the order to pay. */
    @Test
    public void bankPageLeftUnpaidKeepsOrderToPay() throws Exception {
        login(10000);
        admin("/admin/shop/payScene", "{\"payScene\":\"2\"}");
        final PayWindowAct pay = payWindow();
        waitUntil(() -> pay.findViewById(R.id.chk_unionpay) != null && pay.findViewById(R.id.chk_unionpay).isShown());
        tap(pay, R.id.chk_unionpay);
        waitUntil(() -> shows(pay, "银行卡 (银联) 支付") && pay.findViewById(R.id.btn_commit) != null);
        tap(pay, R.id.btn_commit);
        final WebAppActivity bank = next(WebAppActivity.class);
        assertTrue(bank.getIntent().getStringExtra("body").contains("unionpay/pay"));
        bank.onBackPressed();
        waitUntil(() -> topDialog() != null && shows(dialog(), "尚未付款"));
        clickText(dialog(), "离开支付");
        final MyOrderActivity toPay = next(MyOrderActivity.class);
        waitUntil(() -> shows(toPay, "剩余支付时间") && shows(toPay, "¥ 258.00"));
    }

    /**
     * The pay helper that the web pay pages ask (/shopping/payHelper): whether their orders are
     * paid, and leaving a payment.
     */
    @Test
    public void payHelperTellsPaidOrdersFromUnpaid() throws Exception {
        login(10000);
        String address = saveAddress();
        String paid = placeOrder(address, "120101", 1, "129.0");
        payWithCredit(paid);
        String unpaid = placeOrder(address, "70101", 1, "59.0");
        BatchPermissionService helper = (BatchPermissionService) ARouter.getInstance().build("/shopping/payHelper").navigation();
        assertEquals(Boolean.TRUE, answer(helper, paid, false));
        assertEquals(Boolean.FALSE, answer(helper, unpaid, false));
        assertEquals(Boolean.TRUE, answer(helper, unpaid, true));
    }

    /** What the helper answers for one order: requestAll (paid?) or checkAll (left?). */
    private static Boolean answer(BatchPermissionService helper, String orderId, boolean leave) throws Exception {
        final Boolean[] result = new Boolean[1];
        BatchPermissionService.BatchCallback callback = new BatchPermissionService.BatchCallback() {
            @Override
            public void onResult(boolean approved) {
                result[0] = approved;
            }

            @Override
            public void onNetFailed() {
                throw new AssertionError("network failed");
            }
        };
        if (leave) {
            helper.checkAll(Collections.singletonList(orderId), callback);
        } else {
            helper.requestAll(Collections.singletonList(orderId), callback);
        }
        waitUntil(() -> result[0] != null);
        return result[0];
    }
}
