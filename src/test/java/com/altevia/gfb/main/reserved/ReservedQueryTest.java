/*
 * Drives the housing-fund query from the wallet tab through ReservedHostActivity's stack of
 * fragments, against a fund account seeded on the server. fillForm goes from the start fragment
 * through the province and city lists to the query form, waits for the captcha image, and fills
 * account, password and the captcha read back from the server. One test expects the result
 * fragment with the seeded amounts, and a kept result shown masked when the host is opened again.
 * The other expects an error toast, a fresh captcha and no kept result. ReservedCache is refreshed
 * before each test.
 */
package com.altevia.gfb.main.reserved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.wallet.WalletFragmentTest;
import com.altevia.gfb.testsupport.SignedInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The housing-fund query, from the wallet tab: province, city, the fund's form, the result. */
public class ReservedQueryTest extends SignedInTestBase {

    @Before
    public void noCachedResult() {
        // Refreshing the cache keeps a result from an earlier test from sending the host straight
        // to the result fragment.
        ReservedCache.getInstance().refresh();
    }

    private ReservedHostActivity open() throws Exception {
        signIn("");
        // The monthly amounts 600 and 400 add up to the "1000.0" contribution asserted later;
        // totalAmount is shown as sent.
        admin("/admin/fund", "{\"cityCode\":\"440100\",\"account\":\"GZ1001\",\"password\":\"246810\","
                + "\"companyMonthPayAmount\":600,\"personalMonthPayAmount\":400,\"totalAmount\":25800.5}");
        WalletFragmentTest.Host wallet = Robolectric.buildActivity(WalletFragmentTest.Host.class).setup().get();
        click(wallet.findViewById(R.id.tv_refund_query));
        return startNext(ReservedHostActivity.class);
    }

    /**
     * The host's top fragment is the current step of the query.
     */
    private static Fragment top(ReservedHostActivity host) {
        return (Fragment) host.getTopFragment();
    }

    /**
     * Lists only create rows when laid out, so every lookup measures and lays out at 1080×3000
     * first.
     */
    private static ListView laidOut(View root, int listId) {
        ListView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private static void tapName(ReservedHostActivity host, String name) throws Exception {
        // The list is polled because its names load asynchronously. It is laid out again for the
        // click because the top fragment's view may have changed since the wait.
        waitUntil(() -> nameView(laidOut(top(host).getView(), R.id.lv_city), name) != null);
        click(nameView(laidOut(top(host).getView(), R.id.lv_city), name));
    }

    private static View nameView(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.tv_city_name);
            if (view != null && name.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Opens the form of 广州, fills it with the account, password and the captcha shown, and sends it; returns the captcha. */
    private String fillForm(ReservedHostActivity host, String password) throws Exception {
        click(top(host).getView().findViewById(R.id.btn_sure));
        tapName(host, "广东");
        tapName(host, "广州公积金");
        waitUntil(() -> top(host) instanceof ReservedQueryFragment);
        ReservedQueryFragment form = (ReservedQueryFragment) top(host);
        assertEquals("广州公积金", ((TextView) form.getView().findViewById(R.id.tv_address)).getText().toString());
        // The captcha is ready once its image is visible and its progress bar is GONE; typing
        // earlier would use an outdated captcha.
        waitUntil(() -> captchaShown(form));
        ListView inputs = laidOut(form.getView(), R.id.lv_reserved_inputs);
        // Rows 0, 1 and 2 are account, password and captcha, and child 1 of each row is its
        // EditText.
        String[] values = {"GZ1001", password, captcha()};
        for (int i = 0; i < values.length; i++) {
            ((EditText) ((ViewGroup) inputs.getChildAt(i)).getChildAt(1)).setText(values[i]);
        }
        click(form.getView().findViewById(R.id.btn_next_step));
        return values[2];
    }

    private static boolean captchaShown(ReservedQueryFragment form) {
        ListView inputs = laidOut(form.getView(), R.id.lv_reserved_inputs);
        View captchaRow = inputs.getChildAt(2);
        return captchaRow != null && captchaRow.findViewById(R.id.iv_verify_code).getVisibility() == View.VISIBLE
                && captchaRow.findViewById(R.id.pb_verify_code).getVisibility() == View.GONE;
    }

    private String captcha() throws Exception {
        // The server's admin endpoint reports the captcha now current, and the regex keeps only
        // its digits.
        return admin("/admin/fundCaptcha", "{}").replaceAll(".*\"captcha\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void queriesTheFundAndKeepsTheResult() throws Exception {
        ReservedHostActivity host = open();
        fillForm(host, "246810");

        waitUntil(() -> top(host) instanceof ReservedResultFragment);
        View result = top(host).getView();
        assertEquals("广州公积金", ((TextView) result.findViewById(R.id.tv_attribution)).getText().toString());
        assertEquals("1000.0", ((TextView) result.findViewById(R.id.tv_contribute_amount)).getText().toString());
        assertEquals("25800.5", ((TextView) result.findViewById(R.id.tv_all_amount)).getText().toString());

        // opened again, the query shows the kept result, amounts hidden
        ReservedHostActivity again = Robolectric.buildActivity(ReservedHostActivity.class).setup().get();
        click(top(again).getView().findViewById(R.id.btn_sure));
        assertTrue(top(again) instanceof ReservedResultFragment);
        // On reopening, the amounts show as full-width asterisks.
        assertEquals("＊＊＊", ((TextView) top(again).getView().findViewById(R.id.tv_all_amount)).getText().toString());
    }

    @Test
    public void wrongPasswordIsToldAndANewCaptchaIsFetched() throws Exception {
        ReservedHostActivity host = open();
        String used = fillForm(host, "000000");

        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top(host) instanceof ReservedQueryFragment);
        // the form asks for a new session and captcha (a session is good once)
        waitUntil(() -> {
            try {
                return !used.equals(captcha());
            } catch (Exception e) {
                return false;
            }
        });
        // A failed query keeps no result.
        assertTrue(ReservedCache.getInstance().getReservedResult() == null);
    }
}
