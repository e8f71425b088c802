/*
 * Checks the personal tab of MainActivity against account state seeded on the test server through
 * admin calls. Each test signs in and shapes the account first: a membership 40 days ahead plus
 * two claimed coupons, no membership, or a membership that has just lapsed. It then opens the tab
 * and waits for the text that the server data produces. Because the data arrives asynchronously,
 * each value is polled with waitUntil before it is asserted.
 */
package com.altevia.gfb.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.view.SelectableItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The personal tab of the home screen: profile, VIP state and badges, as the server has them. */
public class PersonalCenterFragmentTest extends SignedInTestBase {

    /**
     * Callers sign in first; this only builds MainActivity and switches to the personal tab.
     */
    private MainActivity openPersonalTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_personal));
        return main;
    }

    @Test
    public void showsProfileMembershipAndClaimedCoupons() throws Exception {
        signIn("");
        // The long literal keeps the product in range: 40×24×3600×1000 = 3,456,000,000 ms, which
        // is more than int's 2,147,483,647.
        long expires = System.currentTimeMillis() + 40L * 24 * 3600 * 1000;
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"vipExpireAt\":" + expires + "}");
        // The second admin call returns the account. The regex keeps only the digits of
        // customerId, and "U" is prefixed to form the userId the coupon endpoint expects. If the
        // pattern does not match, replaceAll leaves the whole answer in place.
        String userId = "U" + admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\"}").replaceAll(".*\"customerId\":\"(\\d+)\".*", "$1");
        // Two coupons are claimed, which the coupons row later reports as "2张".
        for (String coupon : new String[]{"1", "2"}) {
            admin("/appweb/data/ws/rest/shop/index/v3/saveCoupon", "{\"couponId\":\"" + coupon + "\",\"userId\":\"" + userId + "\"}");
        }

        MainActivity main = openPersonalTab();
        TextView vipDesc = main.findViewById(R.id.tv_vip_desc);
        // A text beginning with "会员" means the membership data has arrived, so the checks below
        // read settled views.
        waitUntil(() -> vipDesc.getText().toString().startsWith("会员"));

        // The expected date is formatted as yyyy.MM.dd in the JVM's default time zone from the
        // same expiry value that was sent.
        assertEquals("会员" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(expires)) + "到期", vipDesc.getText().toString());
        assertEquals("立即续费", ((TextView) main.findViewById(R.id.tv_open_vip)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_head_crown).getVisibility());
        waitUntil(() -> "*三丰".contentEquals(((TextView) main.findViewById(R.id.tv_head_name)).getText()));
        assertEquals("未认证", ((SelectableItemView) main.findViewById(R.id.tv_person_auth)).getSubText());
        // The coupon count is polled separately because it fills in apart from the membership
        // text.
        waitUntil(() -> "2张".equals(((SelectableItemView) main.findViewById(R.id.tv_coupons)).getSubText()));
    }

    @Test
    public void offersMembershipWithRewardAndCouponsToNonMember() throws Exception {
        signIn("");
        MainActivity main = openPersonalTab();
        TextView vipDesc = main.findViewById(R.id.tv_vip_desc);
        // the reward a membership earns (88) and the coupons a new member gets (20 + 10)
        waitUntil(() -> vipDesc.getText().toString().equals("开通会员\n预计您将获得118.00元奖励"));
        assertEquals("立即开通", ((TextView) main.findViewById(R.id.tv_open_vip)).getText().toString());
        // The crown is INVISIBLE, not GONE, for a non-member.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_head_crown).getVisibility());
    }

    @Test
    public void expiredMemberIsOfferedRenewal() throws Exception {
        signIn("");
        // An expiry one second in the past makes the account a lapsed member rather than one who
        // never joined.
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"vipExpireAt\":" + (System.currentTimeMillis() - 1000) + "}");
        MainActivity main = openPersonalTab();
        TextView vipDesc = main.findViewById(R.id.tv_vip_desc);
        waitUntil(() -> vipDesc.getText().toString().equals("会员已到期\n续费预计可获得118.00元奖励"));
        assertTrue(((TextView) main.findViewById(R.id.tv_open_vip)).getText().toString().contains("续费"));
    }
}
