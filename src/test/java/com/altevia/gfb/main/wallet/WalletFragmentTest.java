/*
 * Tests the wallet tab's status card against data seeded on the in-process server. Host puts a
 * WalletFragment in the window's content frame. statusCard polls that fragment's child fragment
 * manager for whatever fills fl_limit_status until it has the expected type, because the card is
 * swapped as server answers arrive. Each test seeds the server through signIn's extra fields and
 * admin calls before openWallet, so the fragment's first requests already see that data.
 */
package com.altevia.gfb.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.wallet.status.CanWithdrawCashFragment;
import com.altevia.gfb.main.wallet.status.ElectricRefuseFragment;
import com.altevia.gfb.main.wallet.status.NotLimitFragment;
import com.altevia.gfb.main.wallet.status.YetWithdrawCashFragment;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The wallet tab: the status card below the credit dial follows the customer's credit on the server. */
public class WalletFragmentTest extends SignedInTestBase {

    /** Hosts the wallet tab as the home screen would (nothing in the app creates it now). */
    public static class Host extends AbsActivity {
        @Override
        protected int layout() {
            return 0;
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void dataBind() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // android.R.id.content is the platform's content frame, which exists whatever layout()
            // returns.
            loadRootFragment(android.R.id.content, new WalletFragment());
        }
    }

    private Host openWallet() {
        // setup runs create, start and resume, so the fragment is attached before statusCard looks
        // for its card.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static <T extends Fragment> T statusCard(Host host, Class<T> type) throws Exception {
        // get(0) takes the host's first fragment, the WalletFragment; waitUntil fails after 10 s
        // if the card never has the expected type.
        waitUntil(() -> type.isInstance(host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fl_limit_status)));
        // The lookup is repeated because the lambda's result is not kept.
        return type.cast(host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fl_limit_status));
    }

    private static String text(Fragment card, int id) {
        // Needs the card's view to exist; getView returns null before it is created and this line
        // then throws.
        return ((TextView) card.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void grantedLimitOffersWithdrawal() throws Exception {
        // These JSON members are appended to the /admin/user body that registers the default
        // customer.
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        Host host = openWallet();
        CanWithdrawCashFragment card = statusCard(host, CanWithdrawCashFragment.class);
        // The button text comes with a later answer than the card itself, hence a second wait.
        waitUntil(() -> "立即提现".equals(text(card, R.id.btn)));
        assertTrue(text(card, R.id.tv_limit_validity_date).startsWith("额度有效期至 "));
        assertEquals("每月10日为账单日，15日为还款日", text(card, R.id.tv_limit_tips));
        // The greeting masks the middle of REAL_NAME: "张三丰" becomes "张*丰".
        assertEquals("hi,张*丰", ((TextView) host.findViewById(R.id.tv_login_flag)).getText().toString());
    }

    @Test
    public void customerWithoutLimitIsAskedToApply() throws Exception {
        // No applyStatus is given, so the card expected is NotLimitFragment.
        signIn("");
        statusCard(openWallet(), NotLimitFragment.class);
    }

    @Test
    public void refusedApplicationShowsTheDaysLeft() throws Exception {
        signIn("\"applyStatus\":3");
        // refusedAt is ten days back in milliseconds, 10L*24*3600*1000 = 864,000,000; the L keeps
        // the product long. The expected text names 20 days for a refusal this old.
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"refusedAt\":" + (System.currentTimeMillis() - 10L * 24 * 3600 * 1000) + "}");
        ElectricRefuseFragment card = statusCard(openWallet(), ElectricRefuseFragment.class);
        assertEquals("很抱歉，您的额度申请暂未通过，请20天后再试", text(card, R.id.tv_tips));
    }

    @Test
    public void lentLoanShowsItsDateAndAmount() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        // Three days back; the expected date is formatted here with the JVM's default time zone.
        long lent = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        // The amount "5000" is expected back as "5000.00".
        admin("/admin/loan", "{\"mobile\":\"" + MOBILE + "\",\"amount\":\"5000\",\"periods\":\"6\",\"loanDate\":\"" + lent + "\"}");
        YetWithdrawCashFragment card = statusCard(openWallet(), YetWithdrawCashFragment.class);
        assertEquals("您于" + new SimpleDateFormat("yyyy.MM.dd").format(new Date(lent)) + "提现 5000.00 元",
                text(card, R.id.tv_limit_validity_date));
    }

    @Test
    public void limitToActivateIsActivatedFromItsCard() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        // needActive on the account makes the same card's button offer activation instead of
        // withdrawal.
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"needActive\":true}");
        Host host = openWallet();
        CanWithdrawCashFragment card = statusCard(host, CanWithdrawCashFragment.class);
        waitUntil(() -> "立即激活".equals(text(card, R.id.btn)));

        click(card.getView().findViewById(R.id.btn));
        // Waits for a CommonDialog in particular, since another dialog may be the latest one
        // shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonDialog submitted = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("额度激活已提交", submitted.getTitleView().getText().toString());

        // Sends the activation request again with customer id 10001; the server's answer that no
        // activation is needed shows the app's own request got through.
        assertTrue(admin("/appwebv2/data/ws/rest/customer/creditAuthActiveApply", "{\"customerId\":\"10001\"}").contains("额度无需激活"));
    }
}
