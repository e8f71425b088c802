package com.solvano.shopping.goods.paywindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.orders.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Paying an order to pay from 我的订单: the pay window offers what the server allows. */
@Config(qualifiers = "w360dp-h1600dp")
public class PayWindowTest extends ShopTestBase {

    @Test
    public void alipayLeftUnpaidKeepsOrderToPay() throws Exception {
        login(10000);
        placeOrder(saveAddress(), "120101", 2, "129.0");
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 1).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "付款");
        final PayWindowAct pay = next(PayWindowAct.class);
        waitUntil(() -> shows(pay, "¥258.00") && shows(pay, "支付宝支付"));
        tap(pay, R.id.chk_alipay);
        final MyOrderActivity toPay = next(MyOrderActivity.class);
        waitUntil(() -> shows(toPay, "剩余支付时间") && shows(toPay, "¥ 258.00"));
    }
}
