/*
 * Checks the commission installment details screen against stages set on the test server.
 * takeCommission binds a card, registers order S-77 for 12,000 and then makes the scan call as the
 * signed-in customer, so the server holds an installment for this mobile. Tests then change the
 * order's page field through admin and open the screen by route.
 */
package com.altevia.gfb.main.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Commission installment details ("/main/commissiondetails"): its stages as the server has them. */
public class StagingDetailsActivityTest extends SignedInTestBase {

    /** The customer scans the agency's code for its commission order (as the scan screen sends it). */
    private void takeCommission() throws Exception {
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\",\"cardBank\":\"中国工商银行\"}");
        admin("/admin/commission", "{\"sceneCode\":\"S-77\",\"amount\":\"12000\",\"name\":\"李四\",\"houseHoldAddress\":\"广州市天河区1号\"}");
        admin("/appwebv2/data/ws/rest/commcash/sweepPayment", "{\"mobile\":\"" + MOBILE + "\",\"sceneCode\":\"S-77\",\"x-auth-token\":\""
                + UserInfoManager.getInstance().getToken() + "\"}");
    }

    private StagingDetailsActivity open() {
        ARouter.getInstance().build("/main/commissiondetails").navigation(RuntimeEnvironment.getApplication());
        return startNext(StagingDetailsActivity.class);
    }

    @Test
    public void lentInstallmentShowsTheHouseAndOffersSharing() throws Exception {
        signIn("");
        takeCommission();
        // Sets the order's page field to 3 before the screen opens; the test expects the lent
        // layout with that value.
        admin("/admin/commission", "{\"sceneCode\":\"S-77\",\"page\":\"3\"}");
        StagingDetailsActivity details = open();
        TextView bank = details.findViewById(R.id.tv_bank_info);
        // The bank line fills in once the detail answer arrives, so its non-empty text is the
        // signal that the screen is ready.
        waitUntil(() -> bank.getText().length() > 0);

        // The bank line ends with the card's last four digits: 6222021000000000017 gives 0017.
        assertEquals("还款银行：中国工商银行（0017）", bank.getText().toString());
        // 12000 is shown grouped with two decimals, as 12,000.00.
        assertEquals("分期金额：12,000.00", ((TextView) details.findViewById(R.id.tv_withdraw_amount)).getText().toString());
        assertEquals("户主姓名：李四", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("房屋地址：广州市天河区1号", ((TextView) details.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_share_wx).getVisibility());
    }

    @Test
    public void appliedInstallmentIsRefreshedUntilTheDealIsDone() throws Exception {
        signIn("");
        takeCommission();
        StagingDetailsActivity details = open();
        // Right after the scan, the screen offers refresh and hides the house section.
        waitUntil(() -> details.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.layout_house_info).getVisibility());

        admin("/admin/commission", "{\"sceneCode\":\"S-77\",\"page\":\"2\"}");
        // Refresh asks the server again, now with page 2, and the refresh button goes away.
        click(details.findViewById(R.id.btn_refresh));
        waitUntil(() -> details.findViewById(R.id.btn_refresh).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.layout_share_wx).getVisibility());
    }

    @Test
    public void withoutInstallmentTheScreenCloses() throws Exception {
        signIn("");
        StagingDetailsActivity details = open();
        // Without any order the screen finishes itself, and the toast is read after that.
        waitUntil(details::isFinishing);
        waitUntil(() -> "您还没有佣金分期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());
    }
}
