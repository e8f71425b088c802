package com.solvano.shopping.goods.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.MainActivity;
import com.solvano.lib.view.TabView;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.goods.list.secondcategory.GoodsListSecondCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The shop tab of the home screen, its category pages (also as opened by the web pages) and a
 * sub-category's sorted list.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ShopHomeTest extends ShopTestBase {

    /** The home screen with its 商城 tab chosen, as a person taps it. */
    private MainActivity shopTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, com.altevia.gfb.R.id.tab_shopping);
        waitUntil(() -> shows(main, "精选推荐") && shows(main, "智能手机 X1"));
        return main;
    }

    /** Opens a category tab and its sub-category's full list from the section title. */
    private Activity subCategory(MainActivity main, String category, String section) throws Exception {
        TabView tabs = main.findViewById(R.id.tab_view);
        assertTrue(tabs.isShown() && tabs.getWidth() > 0);
        tabs.select(Arrays.asList(tabs.tabs()).indexOf(category));
        waitUntil(() -> shows(main, section));
        clickText(main, section);
        return next(GoodsListSecondCategoryActivity.class);
    }

    @Test
    public void categoryPageLeadsToSubCategoryList() throws Exception {
        final MainActivity main = shopTab();
        TabView tabs = main.findViewById(R.id.tab_view);
        assertTrue(Arrays.asList(tabs.tabs()).containsAll(Arrays.asList("推荐", "手机", "家电", "建材")));
        final Activity list = subCategory(main, "家电", "精选家电");
        waitUntil(() -> shows(list, "空气炸锅") && !shows(list, "滚筒洗衣机"));
    }

    /** Taps the banner the shop home shows now (once its pager rests on it); returns what that started. */
    private static Intent tapBanner(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.banner);
        waitUntil(() -> pager.getWidth() > 0 && pager.getScrollX() % pager.getWidth() == 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A banner opens its link: the seeded ones their goods, one with an image link the banner page. */
    @Test
    public void bannersOpenTheirLinks() throws Exception {
        Intent goods = tapBanner(shopTab());
        assertTrue(goods.getDataString(), goods.getDataString().startsWith("ajqh://cn.apass.ajqh/goods?id="));

        String image = server.getRootUrl() + "files/banner-sale.jpg";
        admin("/admin/shop/banners", "{\"banners\":[{\"image\":\"banner-sale.png\",\"activityUrl\":\"ajqh://cn.apass.ajqh/web?url=" + image + "\"}]}");
        Intent page = tapBanner(shopTab());
        assertEquals("com.solvano.weex.ui.WeexBannerActivity", page.getComponent().getClassName());
        assertEquals(image, page.getStringExtra("url"));
    }

    /** A category page opened by the web pages (jumpToFirstList): its own screen with its name. */
    @Test
    public void categoryOpenedByWebPage() throws Exception {
        ARouter.getInstance().build("/shopping/shopMainActivity").withString("name", "家电")
                .withString("categoryId", "1").withBoolean("isFirstCategory", true)
                .navigation(RuntimeEnvironment.getApplication());
        final ShopMainActivity page = next(ShopMainActivity.class);
        waitUntil(() -> "家电".equals(((TextView) page.findViewById(R.id.title_middle_textview)).getText().toString())
                && shows(page, "热门家电") && shows(page, "滚筒洗衣机 10公斤"));
    }
}
