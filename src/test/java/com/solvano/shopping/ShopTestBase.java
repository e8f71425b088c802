package com.solvano.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.req.ReqLogin;
import com.solvano.account.data.resp.RespLogin;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqAddCart;
import com.solvano.shopping.data.req.ReqOrderCommon;
import com.solvano.shopping.data.req.ReqPayWay;
import com.solvano.shopping.data.req.ReqPlaceOrder;
import com.solvano.shopping.data.req.ReqShipSite;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shop against the replacement server, with a customer logged in as the app's login does it:
 * the login call, then the session kept in UserInfoManager.
 */
public abstract class ShopTestBase extends ServerTestBase {
    protected static final String MOBILE = "13800138000";

    /** Registers a customer with a granted credit line of the given limit and logs in. */
    protected void login(double creditLimit) throws Exception {
        admin("/admin/user", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"abc12345\",\"realName\":\"张三\","
                + "\"applyStatus\":2,\"creditLimit\":" + creditLimit + "}");
        RespLogin login = ApiProvider.loginSystemApi().login(new ReqLogin(MOBILE, "abc12345")).execute().body().getData();
        UserInfoManager.getInstance().setToken(login.getToken());
        UserInfoManager.getInstance().setUserId(login.getCustomerId());
        UserInfoManager.getInstance().setPhone(MOBILE);
        UserInfoManager.getInstance().setUid(login.getUserId());
    }

    /** Puts goods in the customer's cart through the shop's own add-to-cart call. */
    protected static void addToCart(String skuId, int count) throws Exception {
        ReqAddCart req = new ReqAddCart();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setGoodsStockId(skuId);
        req.setCount(String.valueOf(count));
        assertEquals("1", shopApi().addCard(req).execute().body().getStatus());
    }

    /** Saves a default address in 北京 朝阳区 through the shop's own call; answers its id. */
    protected static String saveAddress() throws Exception {
        ReqShipSite req = new ReqShipSite();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setProvince("北京");
        req.setCity("北京市");
        req.setDistrict("朝阳区");
        req.setTowns("三环以内");
        req.setAddress("建国路88号");
        req.setName("李四");
        req.setTelephone("13900139000");
        req.setIsDefault("1");
        return shopApi().saveShip(req).execute().body().getData().getAddressId();
    }

    /** Places an order of one sku at its price through the shop's own call; answers the order id. */
    protected static String placeOrder(String addressId, String skuId, int num, String price) throws Exception {
        ReqPlaceOrder.BuyInfoBean line = new ReqPlaceOrder.BuyInfoBean();
        line.setGoodsId(skuId.substring(0, skuId.length() - 2));
        line.setGoodsStockId(skuId);
        line.setBuyNum(num);
        line.setPrice(price);
        ReqPlaceOrder req = new ReqPlaceOrder();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setAddressId(addressId);
        req.setBuyInfo(Collections.singletonList(line));
        return shopApi().placeOrders(req).execute().body().getData().getOrderList().get(0);
    }

    /** Pays orders from the customer's credit line (T02) through the shop's own call. */
    protected static void payWithCredit(String orderId) throws Exception {
        ReqPayWay req = new ReqPayWay();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setOrderList(Collections.singletonList(orderId));
        req.setPaymentType("T02");
        assertEquals("SUCCESS", shopApi().paymentAffirm(req).execute().body().getData());
    }

    /** A paid order of one 保湿面霜, shipped by the merchant. */
    protected String shippedOrder() throws Exception {
        String orderId = placeOrder(saveAddress(), "120101", 1, "129.0");
        payWithCredit(orderId);
        admin("/admin/shop/ship", "{\"orderId\":\"" + orderId + "\",\"logisticsName\":\"顺丰速运\",\"logisticsNo\":\"SF1001\"}");
        return orderId;
    }

    /** A shipped order received by the customer (交易完成). */
    protected String receivedOrder() throws Exception {
        String orderId = shippedOrder();
        ReqOrderCommon req = new ReqOrderCommon();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderId(orderId);
        assertEquals("1", shopApi().confimReceiveGoods(req).execute().body().getStatus());
        return orderId;
    }

    protected static ShopApi shopApi() {
        return com.solvano.shopping.data.ApiProvider.shopApi();
    }

    /**
     * UserInfoManager keeps the session, EventBus its subscribers (the screens of this test) and
     * AppUtils its last dialog in statics that outlive the test.
     */
    @After
    public void logout() throws Exception {
        UserInfoManager.getInstance().setToken("");
        UserInfoManager.getInstance().setUid("");
        AppUtils.dismissAll();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Opens the screen the app started last (as the system would). */
    protected static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown text views whose text contains the words. */
    protected static List<TextView> texts(View root, String words) {
        List<TextView> found = new ArrayList<>();
        collect(root, words, found);
        return found;
    }

    private static void collect(View view, String words, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words, found);
            }
        }
    }

    protected static boolean shows(Activity activity, String words) {
        return shows(activity.getWindow().getDecorView(), words);
    }

    protected static boolean shows(View root, String words) {
        return !texts(root, words).isEmpty();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last that is still up, loading indicators aside. */
    protected static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof LoadingDialog)) {
                return shown.get(i);
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The window of that dialog. */
    protected static View dialog() {
        return topDialog().getWindow().getDecorView();
    }

    protected static void clickText(Activity activity, String words) throws InterruptedException {
        clickText(activity.getWindow().getDecorView(), words);
    }

    /** Clicks the shown text view of just these words, else the first holding them (or its clickable parent). */
    protected static void clickText(View root, String words) throws InterruptedException {
        List<TextView> found = texts(root, words);
        if (found.isEmpty()) {
            throw new AssertionError("no text " + words);
        }
        View view = found.get(0);
        for (TextView text : found) {
            if (text.getText().toString().equals(words)) {
                view = text;
                break;
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Clicks a view as a person can: only one that is shown and has a size. */
    protected static void tap(View view) throws InterruptedException {
        waitUntil(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }
}
