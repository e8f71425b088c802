/*
 * Drives the address screens through their UI against the replacement server. fillForm taps the
 * region field, picks each level of the region in the dialog in order, and waits for the first two
 * levels to show on the form. It then types the receiver, phone and street, and saves. The three
 * tests reach AddressManage in three ways: by route, from paying an order that has no address, and
 * from an unpaid order's details. Each test asserts on the texts the screens show afterwards.
 */
package com.solvano.shopping.address.manager;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.view.GFBEditText;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;
import com.solvano.shopping.orders.MyOrderActivity;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;
import com.solvano.shopping.shopcart.ShopCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Shipping addresses: the address book of the personal tab, the first address made while ordering
 * and the receiver of an unpaid order changed.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class AddressManageTest extends ShopTestBase {

    /** Fills the address form shown on the screen, picking the region level by level. */
    private static void fillForm(Activity screen, String[] region, String name, String phone, String detail) throws Exception {
        tap(((GFBEditText) screen.findViewById(R.id.et_site)).getEtText());
        for (String level : region) {
            // A level is clicked only once a text view reading exactly that level is shown.
            // Otherwise clickText could fall back to a view that merely contains it, such as 北京
            // inside 北京市.
            waitUntil(() -> texts(dialog(), level).stream().anyMatch(t -> t.getText().toString().equals(level)));
            clickText(dialog(), level);
        }
        // The form shows the region levels joined by spaces, for example 上海 上海市, so matching the
        // first two levels confirms that the picks landed.
        waitUntil(() -> shows(screen, region[0] + " " + region[1]));
        ((GFBEditText) screen.findViewById(R.id.et_consignee)).getEtText().setText(name);
        ((GFBEditText) screen.findViewById(R.id.et_consignee_phone)).getEtText().setText(phone);
        ((EditText) screen.findViewById(R.id.et_site_ditail)).setText(detail);
        tap(screen, R.id.btn_save);
    }

    @Test
    public void addressBookAddsAndDeletes() throws Exception {
        login(10000);
        saveAddress();
        // The address book is opened by route with load set to 2 and picked up through next.
        ARouter.getInstance().build("/shopping/addressManager").withInt("load", 2).navigation(RuntimeEnvironment.getApplication());
        final AddressManage book = next(AddressManage.class);
        // The address seeded by saveAddress must be listed before another one is added.
        waitUntil(() -> shows(book, "建国路88号"));
        tap(book, R.id.tv_addsite);
        waitUntil(() -> shows(book, "所在地区"));
        fillForm(book, new String[]{"上海", "上海市", "浦东新区", "张江镇"}, "王五", "13700137000", "科苑路100号");
        // List entries join the region and the street with no spaces, unlike the form, and both
        // addresses must then be listed.
        waitUntil(() -> shows(book, "上海上海市浦东新区张江镇科苑路100号") && shows(book, "建国路88号"));
        // Taps the first 删除 found in the view tree. The final check requires that this removes the
        // seeded 建国路88号 and keeps the new address.
        tap(texts(book.getWindow().getDecorView(), "删除").get(0));
        waitUntil(() -> shows(book, "科苑路100号") && !shows(book, "建国路88号"));
    }

    @Test
    public void firstAddressIsMadeWhileOrdering() throws Exception {
        login(10000);
        // One item in the cart makes 结算(1) show, so the order screen can be reached from it.
        addToCart("120101", 1);
        final ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        waitUntil(() -> shows(cart, "结算(1)"));
        tap(cart, R.id.btn_pay_or_delete);
        final PlaceAnOrdersActivity order = next(PlaceAnOrdersActivity.class);
        waitUntil(() -> shows(order, "请添加收货地址"));
        // Paying with no address must be refused with the 请添加收货地址哦 toast.
        tap(order, R.id.btn_payment);
        waitUntil(() -> "请添加收货地址哦".equals(toast()));
        tap(order, R.id.sav_shipping_address);
        final AddressManage form = next(AddressManage.class);
        waitUntil(() -> shows(form, "添加地址"));
        fillForm(form, new String[]{"北京", "北京市", "朝阳区", "三环以内"}, "李四", "13900139000", "建国路88号1号楼");
        // After the form is saved, the new address must appear on the order screen, with region
        // and street joined.
        waitUntil(() -> shows(order, "北京北京市朝阳区三环以内建国路88号1号楼") && shows(order, "李四"));
    }

    @Test
    public void unpaidOrderIsSentElsewhere() throws Exception {
        login(10000);
        // The order is placed but never paid, so its details must show 待付款.
        placeOrder(saveAddress(), "120101", 1, "129.0");
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 1).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "保湿面霜");
        final OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil(() -> shows(details, "建国路88号") && shows(details, "待付款"));
        tap(details, R.id.addressview);
        final AddressManage form = next(AddressManage.class);
        // The order's receiver, with the region kept as it is.
        waitUntil(() -> shows(form, "修改地址") && shows(form, "修改后的收货地址仅对本订单有效"));
        ((EditText) form.findViewById(R.id.et_site_ditail)).setText("光华路9号");
        tap(form, R.id.btn_save);
        // Saving must close the form, and the details screen must then show the new street.
        waitUntil(() -> form.isFinishing() && shows(details, "光华路9号"));
    }
}
