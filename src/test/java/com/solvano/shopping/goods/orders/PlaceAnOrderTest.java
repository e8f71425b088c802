package com.solvano.shopping.goods.orders;

import com.solvano.lib.UserInfoManager;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.data.req.ReqReceiveDiscountCoupon;
import com.solvano.shopping.data.req.ReqShipSite;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;
import com.solvano.shopping.goods.paywindow.PayWindowAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Buying from the goods details (立即购买) with a saved address: the order page's totals, the
 * merchant's full-cut and a claimed coupon, and what the server refuses: goods changed while
 * ordering, an address the goods are not sent to.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class PlaceAnOrderTest extends ShopTestBase {

    /** The order page of one 智能手机 X1 (黑色 128G, ¥2,999), bought now from its details. */
    private PlaceAnOrdersActivity buyPhoneNow() throws Exception {
        saveAddress();
        return buyPhoneNow("建国路88号");
    }

    /** The same, sent to the customer's default address (shown by its street). */
    private PlaceAnOrdersActivity buyPhoneNow(String street) throws Exception {
        Goods goods = new Goods();
        goods.id = "1001";
        goods.source = "jd";
        GoodsDetailsActivityJd.launch(RuntimeEnvironment.getApplication(), goods);
        final GoodsDetailsActivityJd details = next(GoodsDetailsActivityJd.class);
        waitUntil(() -> shows(details, "6.5英寸全面屏"));
        tap(details, R.id.btn_buy);
        waitUntil(() -> shows(dialog(), "库存充足"));
        tap(dialog().findViewById(R.id.btn_buy));
        final PlaceAnOrdersActivity order = next(PlaceAnOrdersActivity.class);
        waitUntil(() -> shows(order, street) && shows(order, "智能手机 X1"));
        return order;
    }

    @Test
    public void buyNowWithClaimedCouponPlacesOrder() throws Exception {
        login(10000);
        ReqReceiveDiscountCoupon claim = new ReqReceiveDiscountCoupon();
        claim.setUserId(UserInfoManager.getInstance().getUid());
        claim.setActivityId("A2");
        claim.setCouponId("2");
        claim.setSkuId("100101");
        shopApi().receiveDiscountCoupon(claim).execute();
        final PlaceAnOrdersActivity order = buyPhoneNow();
        // 2,999 less the merchant's 满300减40 and the claimed 手机满2000减100.
        waitUntil(() -> shows(order, "已选1张") && shows(order, "实付款：¥2,859.00"));
        tap(order, R.id.btn_payment);
        final PayWindowAct pay = next(PayWindowAct.class);
        waitUntil(() -> shows(pay, "¥2,859.00"));
    }

    @Test
    public void priceChangedWhileOrderingSendsCustomerBack() throws Exception {
        login(10000);
        final PlaceAnOrdersActivity order = buyPhoneNow();
        waitUntil(() -> shows(order, "实付款：¥2,959.00"));
        admin("/admin/shop/goods", "{\"skuId\":\"100101\",\"price\":3199}");
        tap(order, R.id.btn_payment);
        waitUntil(() -> "商品价格已变动，请重新下单".equals(toast()) && order.isFinishing());
    }

    @Test
    public void soldOutWhileOrderingIsTold() throws Exception {
        login(10000);
        final PlaceAnOrdersActivity order = buyPhoneNow();
        waitUntil(() -> shows(order, "实付款：¥2,959.00"));
        admin("/admin/shop/goods", "{\"skuId\":\"100101\",\"stock\":0}");
        tap(order, R.id.btn_payment);
        waitUntil(() -> shows(dialog(), "商品库存不足"));
        clickText(dialog(), "确认");
        waitUntil(order::isFinishing);
    }

    @Test
    public void regionWithoutDeliveryIsRefused() throws Exception {
        login(10000);
        ReqShipSite xinjiang = new ReqShipSite();
        xinjiang.setUserId(UserInfoManager.getInstance().getUid());
        xinjiang.setProvince("新疆");
        xinjiang.setCity("乌鲁木齐市");
        xinjiang.setDistrict("天山区");
        xinjiang.setAddress("人民路1号");
        xinjiang.setName("赵六");
        xinjiang.setTelephone("13600136000");
        shopApi().saveShip(xinjiang).execute();
        final PlaceAnOrdersActivity order = buyPhoneNow("人民路1号");
        // 智能手机 X1 is not sent to 新疆: the line is left out and nothing is to pay.
        waitUntil(() -> shows(order, "不支持配送") && shows(order, "实付款：¥0.00"));
        tap(order, R.id.btn_payment);
        waitUntil(() -> "抱歉，暂不支持该地区发货".equals(toast()));
    }
}
