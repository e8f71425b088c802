package com.solvano.shopping.goods.list;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.orders.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The featured goods list (精选推荐), reached from the link of an empty 我的订单. */
@Config(qualifiers = "w360dp-h1600dp")
public class FeaturedRecommendTest extends ShopTestBase {

    @Test
    public void emptyOrdersLeadToFeaturedGoods() throws Exception {
        login(10000);
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", 0).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "快去逛一逛吧"));
        // A tap on the link "逛一逛" of the hint.
        TextView hint = texts(orders.getWindow().getDecorView(), "快去逛一逛吧").get(0);
        Spanned text = (Spanned) hint.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hint);
        final FeaturedRecommendActivity featured = next(FeaturedRecommendActivity.class);
        // The best sellers first.
        waitUntil(() -> shows(featured, "精选推荐") && shows(featured, "蓝牙耳机 P3") && shows(featured, "收纳箱三件套"));
    }
}
