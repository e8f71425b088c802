/*
 * Exercises the JD goods details screen through taps. openDetails launches the screen with a Goods
 * whose source is jd. phoneDetails waits for goods 1001 with its default option 黑色 128G. option
 * finds a choice button in the options dialog, and noStock reads that button's drawable state. The
 * tests cover adding a chosen option to the cart and checking the badge, marking sold-out options,
 * claiming a coupon, keeping a limited-time offer across an address change, and showing no stock
 * for a region that is not served.
 */
package com.solvano.shopping.goods.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.altevia.gfb.main.home.MainActivity;
import com.solvano.lib.view.badgeview.BadgeImageButton;
import com.solvano.lib.view.badgeview.BadgePainter;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.entites.Goods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The goods details: choosing a size/colour and adding to the cart, stock per option and per
 * ship-to region, coupons.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class GoodsDetailsTest extends ShopTestBase {

    /** Opens the details of a JD goods by its id, as the shop's lists launch them. */
    private static GoodsDetailsActivityJd openDetails(String id) throws Exception {
        // Only id and source are set on the Goods handed to launch.
        Goods goods = new Goods();
        goods.id = id;
        goods.source = "jd";
        GoodsDetailsActivityJd.launch(RuntimeEnvironment.getApplication(), goods);
        return next(GoodsDetailsActivityJd.class);
    }

    private GoodsDetailsActivityJd phoneDetails() throws Exception {
        final GoodsDetailsActivityJd details = openDetails("1001");
        // Both the description and the default selection line must show before the screen counts
        // as loaded.
        waitUntil(() -> shows(details, "6.5英寸全面屏") && shows(details, "已选择：黑色 128G x1"));
        return details;
    }

    /** The option button of a value in the shown options dialog. */
    private static SkuAttrValueView option(String value) {
        // texts matches by containment, so the exact text and the SkuAttrValueView type are both
        // required; 128G must not match a longer label that holds it.
        for (TextView text : texts(dialog(), value)) {
            if (text instanceof SkuAttrValueView && text.getText().toString().equals(value)) {
                return (SkuAttrValueView) text;
            }
        }
        // Throws rather than answering null, so a missing option fails with its value named.
        throw new AssertionError("no option " + value);
    }

    private static boolean noStock(SkuAttrValueView option) {
        // The sold-out mark is the custom state_no_stock drawable state, so it is looked for among
        // the button's current drawable states.
        for (int state : option.getDrawableState()) {
            if (state == R.attr.state_no_stock) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chosenOptionIsAddedToCart() throws Exception {
        login(10000);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, com.altevia.gfb.R.id.tab_shopping);
        waitUntil(() -> shows(main, "智能手机 X1"));
        clickText(main, "智能手机 X1");
        final GoodsDetailsActivityJd details = next(GoodsDetailsActivityJd.class);
        waitUntil(() -> shows(details, "6.5英寸全面屏") && shows(details, "¥2,999.00"));
        tap(details, R.id.siv_sku_selection);
        waitUntil(() -> shows(dialog(), "256G"));
        tap(option("白色"));
        tap(option("256G"));
        // Picking 白色 and then 256G must change the dialog's price to ¥3,099.00 and its selection
        // line, with the two values separated by a tab.
        waitUntil(() -> shows(dialog(), "¥3,099.00") && shows(dialog(), "白色\t256G"));
        tap(dialog().findViewById(R.id.btn_add_cart));
        // Both the toast and the details screen's 已选择 line, showing the new option and a count of
        // 1, are awaited.
        waitUntil(() -> "商品已送至购物车".equals(toast()) && shows(details, "已选择：白色 256G x1"));
        // the cart button's badge shows the count in the badge style's white
        BadgePainter badge = ((BadgeImageButton) details.findViewById(R.id.ib_cart)).getMarkPainter();
        assertEquals("1", badge.getMarkText());
        // mMarkPaint is private, so its colour is read through reflection.
        Field paint = BadgePainter.class.getDeclaredField("mMarkPaint");
        paint.setAccessible(true);
        assertEquals(Color.WHITE, ((Paint) paint.get(badge)).getColor());
    }

    @Test
    public void optionsWithoutStockAreMarked() throws Exception {
        login(10000);
        final GoodsDetailsActivityJd details = phoneDetails();
        tap(details, R.id.siv_sku_selection);
        waitUntil(() -> shows(dialog(), "256G"));
        // Before any colour is chosen, 128G is not marked; the mark must appear only once 白色 is
        // picked.
        assertFalse(noStock(option("128G")));
        tap(option("白色"));
        // 白色 128G has none left; 白色 256G has 5.
        waitUntil(() -> noStock(option("128G")) && !noStock(option("256G")));
    }

    @Test
    public void couponIsClaimed() throws Exception {
        login(10000);
        final GoodsDetailsActivityJd details = phoneDetails();
        waitUntil(() -> shows(details, "手机满2000减100"));
        tap(details, R.id.tv_discount_receive);
        // The coupon dialog lists two 点击领取 buttons, and claiming the second must leave exactly
        // one.
        waitUntil(() -> texts(dialog(), "点击领取").size() == 2);
        tap(texts(dialog(), "点击领取").get(1));
        waitUntil(() -> texts(dialog(), "点击领取").size() == 1);
    }

    @Test
    public void selectedOptionKeepsItsOfferAfterAddressChange() throws Exception {
        login(10000);
        final GoodsDetailsActivityJd details = openDetails("1002");
        // 红色 is in a running limited-time round; the address change reloads with the shown "已选择：红色 x1".
        waitUntil(() -> shows(details, "已选择：红色 x1") && shows(details, "离结束还剩"));
        tap(details, R.id.siv_shipping_address);
        // Each level is picked only when a view with exactly its text shows, so clickText does not
        // settle on a partial match.
        for (String level : new String[]{"北京", "北京市", "朝阳区", "三环以内"}) {
            waitUntil(() -> texts(dialog(), level).stream().anyMatch(t -> t.getText().toString().equals(level)));
            clickText(dialog(), level);
        }
        // The header shows the picked levels joined without spaces after 送至 and two spaces.
        waitUntil(() -> shows(details, "送至  北京北京市朝阳区三环以内"));
        // The countdown is checked after the reload, so the limited-time offer of 红色 must survive
        // the address change.
        assertTrue(shows(details, "离结束还剩"));
    }

    @Test
    public void regionWithoutDeliveryHasNoStock() throws Exception {
        login(10000);
        final GoodsDetailsActivityJd details = phoneDetails();
        // 有货 must show first, so the later 无货 can only come from the region change.
        waitUntil(() -> shows(details, "有货"));
        tap(details, R.id.siv_shipping_address);
        for (String level : new String[]{"新疆", "乌鲁木齐市", "天山区"}) {
            waitUntil(() -> texts(dialog(), level).stream().anyMatch(t -> t.getText().toString().equals(level)));
            clickText(dialog(), level);
        }
        // 智能手机 X1 is not sent to 新疆.
        waitUntil(() -> shows(details, "送至  新疆乌鲁木齐市天山区") && shows(details, "无货")
                && shows(details, "所选地区暂时无货"));
    }
}
