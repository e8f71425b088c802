/*
 * Exercises the cart with goods added through the shop helpers before the screen is built, so the
 * screen loads them when created. Totals are checked as displayed strings, after the merchants'
 * full-cuts. Edit mode is entered through title_right; it shows each row's count editor and makes
 * the bottom button delete. cardOf finds a row by goods name among the list's laid-out children.
 */
package com.solvano.shopping.shopcart;

import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.goods.orders.PlaceAnOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The cart (/shopping/shopcartHost): totals with the merchants' full-cuts, selection, counts, removal. */
@Config(qualifiers = "w360dp-h1600dp")
public class ShopCartTest extends ShopTestBase {

    /** A cart of 智能手机 X1 (JD, ¥2,999), 2 保湿面霜 (¥129) and 收纳箱三件套 (¥59). */
    private ShopCartActivity cart() throws Exception {
        login(10000);
        addToCart("100101", 1);
        addToCart("120101", 2);
        addToCart("70101", 1);
        // The screen is built only after the three addToCart calls, so its first load already
        // holds them.
        final ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        waitUntil(() -> shows(cart, "收纳箱三件套"));
        return cart;
    }

    @Test
    public void selectedGoodsAreTotalledAndCheckedOut() throws Exception {
        final ShopCartActivity cart = cart();
        // 3,316 less JD's 满300减40.
        waitUntil(() -> shows(cart, "¥ 3,276.00") && shows(cart, "结算(3)"));
        // The first chk_select in the view tree unselects the phone: 2 × 129 + 59 = 317, with no
        // full-cut left, and 结算 drops to 2.
        tap(cart.findViewById(R.id.chk_select));
        waitUntil(() -> shows(cart, "¥ 317.00") && shows(cart, "结算(2)"));
        tap(cart, R.id.btn_pay_or_delete);
        final PlaceAnOrdersActivity order = next(PlaceAnOrdersActivity.class);
        waitUntil(() -> shows(order, "收纳箱三件套") && shows(order, "保湿面霜") && shows(order, "实付款：¥317.00"));
    }

    @Test
    public void editedCountIsSavedWithinStock() throws Exception {
        final ShopCartActivity cart = cart();
        // Stock is lowered to 3 on the server before editing, so two adds from 2 ask for 4, one
        // more than is left.
        admin("/admin/shop/goods", "{\"skuId\":\"120101\",\"stock\":3}");
        tap(cart, R.id.title_right);
        waitUntil(() -> shows(cart, "完成") && cardOf(cart, "保湿面霜").findViewById(R.id.layout_edit).isShown());
        android.view.View row = cardOf(cart, "保湿面霜");
        tap(row.findViewById(R.id.tv_add));
        tap(row.findViewById(R.id.tv_add));
        clickText(cart, "完成");
        // The server refuses 4 of the 3 left: the count goes back to 2.
        waitUntil(() -> "库存不足".equals(toast()) && shows(cart, "x2"));
        tap(cart, R.id.title_right);
        waitUntil(() -> cardOf(cart, "保湿面霜").findViewById(R.id.layout_edit).isShown());
        row = cardOf(cart, "保湿面霜");
        tap(row.findViewById(R.id.tv_add));
        clickText(cart, "完成");
        // One add from 2 to 3 fits the stock, and the total becomes 3,316 + 129 − 40 = 3,405.
        waitUntil(() -> shows(cart, "x3") && shows(cart, "¥ 3,405.00"));
    }

    @Test
    public void removedGoodsLeaveTheCart() throws Exception {
        final ShopCartActivity cart = cart();
        tap(cart, R.id.title_right);
        waitUntil(() -> shows(cart, "完成"));
        // The row's edit layout must be showing before the row's own check box is tapped.
        waitUntil(() -> cardOf(cart, "收纳箱三件套").findViewById(R.id.layout_edit).isShown());
        tap(cardOf(cart, "收纳箱三件套").findViewById(R.id.chk_select));
        tap(cart, R.id.btn_pay_or_delete);
        waitUntil(() -> shows(dialog(), "确认要删除该商品吗"));
        clickText(dialog(), "确定");
        // 购物车(2) is the count of rows left after the removal.
        waitUntil(() -> shows(cart, "购物车(2)") && texts(cart.findViewById(R.id.recyclerview), "收纳箱三件套").size() == 1);
    }

    @Test
    public void soldOutGoodsAreSetApart() throws Exception {
        login(10000);
        addToCart("100101", 1);
        addToCart("120101", 2);
        // Stock is set to 0 only after the phone is added, so it is in the cart but unavailable.
        // The total left is 2 × 129 = ¥258.00, with the phone excluded.
        admin("/admin/shop/goods", "{\"skuId\":\"100101\",\"stock\":0}");
        final ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        waitUntil(() -> shows(cart, "已失效") && shows(cart, "清空失效商品") && shows(cart, "¥ 258.00"));
    }

    /** The cart row of a goods: the swipe layout whose name (hidden while editing) is the goods'. */
    private static android.view.View cardOf(ShopCartActivity cart, String name) {
        android.view.ViewGroup list = cart.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView goodsName = list.getChildAt(i).findViewById(R.id.tv_goods_name);
            // Only rows currently laid out are children of the list; the 1600dp-tall screen
            // qualifier keeps all three rows on screen.
            if (goodsName != null && name.equals(goodsName.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.swipe_layout);
            }
        }
        // Fails the test when no laid-out row carries that name.
        throw new AssertionError("no cart row " + name);
    }
}
