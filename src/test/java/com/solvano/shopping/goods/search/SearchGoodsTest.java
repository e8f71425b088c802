/*
 * Drives the shop's search as a user does. Each test opens the main screen, switches to the shop
 * tab and taps its search box, then submits words that open the goods list screen, where the
 * checks wait for goods names. The third test searches twice, so the first words must be kept
 * between the two search screens to appear under recent searches.
 */
package com.solvano.shopping.goods.search;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.altevia.gfb.main.home.MainActivity;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.goods.list.secondcategory.GoodsListSecondCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Search from the shop tab's search box: results, no results, and the recent searches. */
@Config(qualifiers = "w360dp-h1600dp")
public class SearchGoodsTest extends ShopTestBase {

    /** The search screen opened from the shop tab's search box. */
    private SearchGoodsActivity openSearch() throws Exception {
        // The main screen is built fresh on every call, so a second call starts again from the
        // home tab and does not reuse the earlier search screen.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, com.altevia.gfb.R.id.tab_shopping);
        waitUntil(() -> shows(main, "搜索商品"));
        clickText(main, "搜索商品");
        final SearchGoodsActivity search = next(SearchGoodsActivity.class);
        waitUntil(() -> shows(search, "常用分类"));
        return search;
    }

    private static Activity search(SearchGoodsActivity search, String words) throws Exception {
        EditText box = search.findViewById(R.id.tv_search);
        box.setText(words);
        // The words are submitted through the keyboard's search action, and the results are
        // expected on the goods list screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(GoodsListSecondCategoryActivity.class);
    }

    @Test
    public void searchListsMatchingGoods() throws Exception {
        final Activity results = search(openSearch(), "手机");
        // The check that 蓝牙耳机 is absent stops the test from passing when the list simply shows
        // every goods.
        waitUntil(() -> shows(results, "智能手机 X1") && shows(results, "老人手机 S2") && !shows(results, "蓝牙耳机"));
    }

    @Test
    public void noMatchOffersBestSellers() throws Exception {
        final Activity results = search(openSearch(), "冰箱");
        waitUntil(() -> shows(results, "没有找到相关商品") && shows(results, "热卖单品") && shows(results, "蓝牙耳机 P3"));
    }

    @Test
    public void recentSearchIsOfferedAgain() throws Exception {
        search(openSearch(), "面霜");
        final SearchGoodsActivity again = openSearch();
        waitUntil(() -> shows(again, "最近搜索") && shows(again, "面霜"));
        clickText(again, "面霜");
        final Activity results = next(GoodsListSecondCategoryActivity.class);
        waitUntil(() -> shows(results, "保湿面霜"));
    }
}
