/*
 * Exercises the trade password pages against the test server for a signed-in customer:
 * TradePwdSetAct sets or changes it, VerifyTradePwdAct checks it and VrifyIdentityAct allows a
 * reset. The admin API shapes each account with a standing password, a failure count or a bound
 * card. Each page is driven through its field and sure button. Outcomes are checked on screen
 * (toasts, popup, finishing, result code) and by verifying passwords on the server as a withdrawal
 * would. A mismatched confirmation starts over, the third wrong entry locks the password, and only
 * the bound card passes the identity check.
 */
package com.altevia.gfb.main.login.tradepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The trade password: set, verified and changed, and reset after the identity check. */
public class TradePasswordTest extends SignedInTestBase {

    /**
     * Messages of the SetPwdEvent posts received while this test is registered on the default
     * EventBus; only the first-password test registers.
     */
    private final List<String> setEvents = new ArrayList<>();

    /**
     * Called by EventBus on each SetPwdEvent posted while this test is registered.
     */
    @Subscribe
    public void onSet(TradePwdSetAct.SetPwdEvent event) {
        setEvents.add(event.message);
    }

    /** Enters the password twice on the set/change page and waits for the page to close. */
    private void enterTwice(TradePwdSetAct page, String password) throws Exception {
        EditText field = page.findViewById(R.id.trade_edit);
        field.setText(password);
        // The first entry is confirmed with the sure button. The second is only typed, and the
        // page acts on it without another click, so callers wait for the page itself.
        click(page.findViewById(R.id.btn_sure));
        field.setText(password);
    }

    /** Whether the server takes the password (verify as the withdrawal does). */
    private String verifyOnServer(String password) throws Exception {
        // Posts the token and the password to the withdrawal's verification endpoint and returns
        // the raw reply; callers look for "data":true or an error text. The password must contain
        // no quotes, as it is placed into the JSON text as it is.
        return admin("/appwebv2/data/ws/rest/transactionGesture/ifWithdrawTranPasswordNew", "{\"token\":\""
                + com.solvano.lib.UserInfoManager.getInstance().getToken() + "\",\"password\":\"" + password + "\"}");
    }

    @Test
    public void setsTheFirstTradePassword() throws Exception {
        signIn("");
        // Registered before the page opens so its event is caught, and unregistered at the end.
        EventBus.getDefault().register(this);
        TradePwdSetAct page = Robolectric.buildActivity(TradePwdSetAct.class,
                TradePwdSetAct.buildIntent(RuntimeEnvironment.getApplication(), null, 0, 0)).setup().get();

        enterTwice(page, "135790");
        waitUntil(page::isFinishing);

        // The page returns RESULT_OK and posts one event with the success text, and the server now
        // accepts the password.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("[设置成功]", setEvents.toString());
        assertTrue(verifyOnServer("135790").contains("\"data\":true"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void differentConfirmationStartsOver() throws Exception {
        signIn("");
        TradePwdSetAct page = Robolectric.buildActivity(TradePwdSetAct.class,
                TradePwdSetAct.buildIntent(RuntimeEnvironment.getApplication(), null, 0, 0)).setup().get();
        EditText field = page.findViewById(R.id.trade_edit);
        field.setText("135790");
        click(page.findViewById(R.id.btn_sure));
        field.setText("135791");
        // 100 ms of looper time lets the mismatch toast appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        assertEquals("两次密码输入不一致 请重新设置!", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The tag text returns to the first-set prompt, so the next entry begins a new pair.
        assertEquals(page.getString(R.string.trade_first_set), ((android.widget.TextView) page.findViewById(R.id.tv_tag)).getText().toString());
        // Nothing was set: the server still asks for a password first.
        assertTrue(verifyOnServer("135790").contains("请先设置交易密码"));
    }

    @Test
    public void refusedSetCanBeEnteredAgain() throws Exception {
        signIn("");
        // a trade password already stands on the server, so setting one is refused
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\"}");
        TradePwdSetAct page = Robolectric.buildActivity(TradePwdSetAct.class,
                TradePwdSetAct.buildIntent(RuntimeEnvironment.getApplication(), null, 0, 0)).setup().get();
        enterTwice(page, "246802");
        // The refusal comes as a toast, and the field stays enabled for another try.
        waitUntil(() -> "交易密码已设置".equals(ShadowToast.getTextOfLatestToast()));
        EditText field = page.findViewById(R.id.trade_edit);
        assertTrue(field.isEnabled());

        // once the server allows a new one (as after the identity check), entering it again sets it
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradeResetAllowed\":true}");
        // Only the confirmation is typed again; the page kept the first entry, so this single
        // entry submits the pair once more.
        field.setText("246802");
        waitUntil(page::isFinishing);
        assertTrue(verifyOnServer("246802").contains("\"data\":true"));
    }

    @Test
    public void verifiedPasswordIsChanged() throws Exception {
        signIn("");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\"}");
        VerifyTradePwdAct verify = Robolectric.buildActivity(VerifyTradePwdAct.class).setup().get();
        ((EditText) verify.findViewById(R.id.trade_edit)).setText("135790");
        click(verify.findViewById(R.id.btn_sure));
        waitUntil(verify::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A correct verification finishes the page and starts the set page with the verified
        // password under EXTRA_PWD; a set page built from that intent changes the password.
        assertEquals("135790", next.getStringExtra(TradePwdSetAct.EXTRA_PWD));

        TradePwdSetAct change = Robolectric.buildActivity(TradePwdSetAct.class, next).setup().get();
        enterTwice(change, "246802");
        waitUntil(change::isFinishing);

        assertTrue(verifyOnServer("246802").contains("\"data\":true"));
        // The old password is now rejected as wrong.
        assertTrue(verifyOnServer("135790").contains("交易密码不正确"));
    }

    @Test
    public void wrongPasswordsAreCountedAndTheThirdLocks() throws Exception {
        signIn("");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\"}");
        // Each try uses a fresh verify page, yet the toast count goes 1 then 2, so the count
        // outlives the page.
        for (int tries = 1; tries <= 2; tries++) {
            VerifyTradePwdAct verify = Robolectric.buildActivity(VerifyTradePwdAct.class).setup().get();
            ((EditText) verify.findViewById(R.id.trade_edit)).setText("000000");
            click(verify.findViewById(R.id.btn_sure));
            String expected = "密码输入错误" + tries + "次";
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        VerifyTradePwdAct verify = Robolectric.buildActivity(VerifyTradePwdAct.class).setup().get();
        ((EditText) verify.findViewById(R.id.trade_edit)).setText("000000");
        click(verify.findViewById(R.id.btn_sure));
        // The third failure shows a popup rather than a toast; AppUtils holds that popup, and
        // hasText searches its view tree for the lock message.
        waitUntil(() -> AppUtils.getPopupWindow() != null && AppUtils.getPopupWindow().isShowing()
                && hasText(AppUtils.getPopupWindow().getContentView(), "交易密码输入错误次数过多，请重置交易密码"));

        // even the right password is refused until the reset
        assertTrue(verifyOnServer("135790").contains("错误次数过多"));
    }

    @Test
    public void wrongPasswordCanBeEnteredAgain() throws Exception {
        signIn("");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\"}");
        VerifyTradePwdAct verify = Robolectric.buildActivity(VerifyTradePwdAct.class).setup().get();
        EditText field = verify.findViewById(R.id.trade_edit);
        field.setText("000000");
        click(verify.findViewById(R.id.btn_sure));
        waitUntil(() -> "密码输入错误1次".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong entry leaves the field enabled, and the right one then finishes the page.
        assertTrue(field.isEnabled());

        field.setText("135790");
        click(verify.findViewById(R.id.btn_sure));
        waitUntil(verify::isFinishing);
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the string exactly;
     * contentEquals compares the CharSequence without converting it.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void identityCheckAllowsANewPassword() throws Exception {
        signIn("");
        // Three recorded failures lock the password; the bound card number and bank code are what
        // the identity check compares against.
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\",\"tradeFailures\":3,"
                + "\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\"}");
        RespMineInfo info = new RespMineInfo();
        info.setRealName(REAL_NAME);
        // The page gets the real name and the card's last four digits through RespMineInfo.
        info.setCardNoStr("0017");
        VrifyIdentityAct identity = Robolectric.buildActivity(VrifyIdentityAct.class,
                VrifyIdentityAct.buildIntent(RuntimeEnvironment.getApplication(), info)).setup().get();
        ((EditText) identity.findViewById(R.id.user_identity)).setText(IDENTITY_NO);
        ((EditText) identity.findViewById(R.id.bank_card)).setText("6222021000000000017");
        // The full identity number and the full bound card number are submitted.
        click(identity.findViewById(R.id.btn_sure));
        waitUntil(identity::isFinishing);

        // The identity page's next screen is the set page, which then takes a new password without
        // the old one.
        TradePwdSetAct page = startNext(TradePwdSetAct.class);
        enterTwice(page, "864200");
        waitUntil(page::isFinishing);
        assertTrue(verifyOnServer("864200").contains("\"data\":true"));
    }

    @Test
    public void identityCheckRefusesAnotherCard() throws Exception {
        signIn("");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"tradePassword\":\"135790\",\"cardNo\":\"6222021000000000017\"}");
        // Started with only a realName extra, no card digits.
        VrifyIdentityAct identity = Robolectric.buildActivity(VrifyIdentityAct.class,
                new Intent().putExtra("realName", REAL_NAME)).setup().get();
        ((EditText) identity.findViewById(R.id.user_identity)).setText(IDENTITY_NO);
        ((EditText) identity.findViewById(R.id.bank_card)).setText("6217000000000000004");
        click(identity.findViewById(R.id.btn_sure));

        // A card number other than the bound one is refused with a toast, and the page stays open.
        waitUntil(() -> "银行卡号与绑定银行卡不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(identity.isFinishing());
    }
}
