/*
 * Tests the flash sale screen reached through the /shopping/limitTimePurchase route. openSale logs
 * in, opens the screen and waits for the labels of both the running and the coming rounds. One
 * test follows 立即抢购 to the goods details, which must show the limited-time block at ¥199.00. The
 * other selects the second tab and sets a reminder, confirmed in a dialog that shows the masked
 * phone number.
 */
package com.solvano.shopping.goods.limitedTime;

import android.support.design.widget.TabLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.goods.details.GoodsDetailsActivityJd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The flash sale (/shopping/limitTimePurchase): its rounds, buying at the round price, reminders. */
@Config(qualifiers = "w360dp-h1600dp")
public class LimitedTimePurchaseTest extends ShopTestBase {

    private LimitedTimePurchaseActivity openSale() throws Exception {
        login(10000);
        ARouter.getInstance().build("/shopping/limitTimePurchase").navigation(RuntimeEnvironment.getApplication());
        final LimitedTimePurchaseActivity sale = next(LimitedTimePurchaseActivity.class);
        waitUntil(() -> shows(sale, "抢购中") && shows(sale, "即将开始"));
        return sale;
    }

    @Test
    public void runningRoundSellsAtItsPrice() throws Exception {
        final LimitedTimePurchaseActivity sale = openSale();
        waitUntil(() -> shows(sale, "老人手机 S2") && shows(sale, "已抢光"));
        clickText(sale, "立即抢购");
        final GoodsDetailsActivityJd details = next(GoodsDetailsActivityJd.class);
        waitUntil(() -> details.findViewById(R.id.rl_limited_time_purchase).isShown() && shows(details, "¥199.00"));
    }

    @Test
    public void reminderIsSetForComingRound() throws Exception {
        final LimitedTimePurchaseActivity sale = openSale();
        ((TabLayout) sale.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab index 1 is the one where 抢购提醒 must appear.
        waitUntil(() -> shows(sale, "抢购提醒"));
        clickText(sale, "抢购提醒");
        // The dialog shows the logged-in MOBILE masked: 13800138000 becomes 138****8000.
        waitUntil(() -> shows(dialog(), "138****8000"));
        clickText(dialog(), "确定");
        // Once the reminder is set, 已设置提醒 shows and no 抢购提醒 remains on the screen.
        waitUntil(() -> shows(sale, "已设置提醒") && !shows(sale, "抢购提醒"));
    }
}
