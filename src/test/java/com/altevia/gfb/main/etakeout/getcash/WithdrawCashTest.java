/*
 * Drives the cash withdrawal screen end to end against the test server. open seeds a signed-in
 * account with a 20000 credit limit plus extra account fields, then waits until the amount field
 * is prefilled. Each test that submits calls chooseTermAndSign and then submitWithTradePassword,
 * in that order. Outcomes are checked on the screen, on the popup that AppUtils holds, on the
 * activities started, and through admin calls that read server state back.
 */
package com.altevia.gfb.main.etakeout.getcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.login.tradepwd.TradePwdSetAct;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.testsupport.ScreenText;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.TokenProvider;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cash withdrawal: amount, term, contract, trade password, then the loan's status. */
public class WithdrawCashTest extends SignedInTestBase {

    /**
     * Seeds the server account, then builds the activity. account is a JSON fragment that starts
     * with a comma and is spliced after the mobile field, so BOUND alone gives an account with no
     * trade password, and an empty fragment gives only the mobile.
     */
    private WithdrawCashActivity open(String account) throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\"" + account + "}");
        WithdrawCashActivity cash = Robolectric.buildActivity(WithdrawCashActivity.class).setup().visible().get();
        EditText amount = cash.findViewById(R.id.et_amount);
        // The amount starts at the full credit limit: 20000 from signIn shows, grouped and with
        // two decimals, as 20,000.00. Waiting for it makes sure the account data has loaded before
        // a test touches the screen.
        waitUntil(() -> "20,000.00".equals(amount.getText().toString()));
        return cash;
    }

    /**
     * Card fields appended to an account by open or by admin; the leading comma lets the fragment
     * follow the mobile field directly.
     */
    private static final String BOUND = ",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\",\"cardBank\":\"中国工商银行\"";

    /** Picks the term in the wheel dialog, then signs the contract. */
    private void chooseTermAndSign(WithdrawCashActivity cash, int index) throws Exception {
        click(cash.findViewById(R.id.tv_life_loan));
        // The wheel is the newest dialog because the click on the term field just opened it.
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelView)).setCurrentItem(index);
        click(wheel.findViewById(R.id.btn_confirm));
        // The contract is signed only once the repayment details for the confirmed term are
        // visible.
        waitUntil(() -> cash.findViewById(R.id.rl_show_repayment_info).getVisibility() == View.VISIBLE);
        click(cash.findViewById(R.id.sign_contract));
    }

    /**
     * Taps submit and types the password into the popup that AppUtils holds. No confirm button is
     * pressed, so callers then wait for whatever the entered password leads to.
     */
    private void submitWithTradePassword(WithdrawCashActivity cash, String password) throws Exception {
        click(cash.findViewById(R.id.btn_submit));
        waitUntil(() -> AppUtils.getPopupWindow() != null && AppUtils.getPopupWindow().isShowing());
        ((EditText) AppUtils.getPopupWindow().getContentView().findViewById(R.id.trade_edit)).setText(password);
    }

    @Test
    public void withdrawsAndShowsTheLoanLent() throws Exception {
        WithdrawCashActivity cash = open(BOUND + ",\"tradePassword\":\"135790\"");
        // The bank label keeps the bound card's last four digits, 0017.
        assertEquals("工商银行（0017）", ((TextView) cash.findViewById(R.id.tv_bank_info)).getText().toString());

        // Index 1 on the wheel is the six-month term, which matches paymentType 6 in the bills
        // check below.
        chooseTermAndSign(cash, 1);
        // 6 months: a sixth of the capital and the monthly fee of 1% each
        assertEquals("3533.33", ((SelectableItemView) cash.findViewById(R.id.tv_should_also)).getSubText());
        assertEquals("每月15日", ((SelectableItemView) cash.findViewById(R.id.tv_repayment_day)).getSubText());
        assertTrue(cash.findViewById(R.id.btn_submit).isEnabled());

        submitWithTradePassword(cash, "135790");

        // On success the top fragment becomes the state fragment, whose button leads to the bills.
        waitUntil(() -> cash.getTopFragment() instanceof WithdrawCashStateFragment
                && "查看账单".contentEquals(((TextView) cash.findViewById(R.id.btn)).getText()));
        // Reads the server's order data with the signed-in token to confirm the loan was recorded
        // with the full 20000 and the six-month term.
        String bills = admin("/appwebv2/data/ws/rest/order/init/data", "{\"token\":\"" + UserInfoManager.getInstance().getToken() + "\"}");
        assertTrue(bills, bills.contains("\"loanAmount\":20000.0") && bills.contains("\"paymentType\":\"6\""));
    }

    @Test
    public void wrongTradePasswordLeavesTriesCount() throws Exception {
        WithdrawCashActivity cash = open(BOUND + ",\"tradePassword\":\"135790\"");
        chooseTermAndSign(cash, 0);
        submitWithTradePassword(cash, "000000");

        // The error appears inside the same popup, counting down the tries left for the day.
        TextView tips = AppUtils.getPopupWindow().getContentView().findViewById(R.id.tv_error_tips);
        waitUntil(() -> "交易密码不正确，您今日还可以输入2次".contentEquals(tips.getText()));
        // A rejected password keeps the form fragment on top instead of moving to the state
        // screen.
        assertTrue(cash.getTopFragment() instanceof WithdrawCashFragment);
    }

    @Test
    public void amountWithCentsRoundsDownToTheHundred() throws Exception {
        WithdrawCashActivity cash = open(BOUND + ",\"tradePassword\":\"135790\"");
        EditText amount = cash.findViewById(R.id.et_amount);
        // The value is typed while the field has focus, focus is then dropped, and the main looper
        // is idled so posted work finishes before the check.
        amount.requestFocus();
        amount.setText("1250.25");
        amount.clearFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // 1250.25 loses its cents and the 50 below the hundred, leaving 1200, shown as 1,200.00.
        assertEquals("1,200.00", amount.getText().toString());
    }

    @Test
    public void withoutTradePasswordOneIsSetFirst() throws Exception {
        // The account has no tradePassword, so submit leads to setting one instead of to the
        // password popup.
        WithdrawCashActivity cash = open(BOUND);
        chooseTermAndSign(cash, 0);
        click(cash.findViewById(R.id.btn_submit));

        // peek leaves the intent queued, so the get below still returns it after the wait.
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && TradePwdSetAct.class.getName().equals(next.getComponent().getClassName());
        });
        Intent setPassword = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 0 is the fallback when the extra is absent, so a launch without uiMode 1 fails here.
        assertEquals(1, setPassword.getIntExtra("uiMode", 0));
        // the password popup over a full screen without title
        TradePwdSetAct popup = Robolectric.buildActivity(TradePwdSetAct.class, setPassword).setup().get();
        // Idling lets the activity show its popup before the window flags and the popup text are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue((popup.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(ScreenText.find(AppUtils.getPopupWindow().getContentView(), "请设置交易密码"));
    }

    @Test
    public void withoutBoundCardNoTermCanBeChosen() throws Exception {
        WithdrawCashActivity cash = open(",\"tradePassword\":\"135790\"");
        click(cash.findViewById(R.id.tv_life_loan));
        // The looper runs 100 ms so the toast is shown before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("您还没有绑卡喔", ShadowToast.getTextOfLatestToast());

        // a card bound from here reaches the contract page (Android.getWithdrawCashInfo)
        TokenProvider withdrawInfo = (TokenProvider) ARouter.getInstance().build("/main/withdrawCashInfoGetter").navigation();
        // Before any card is bound, the info the provider returns lacks the card number.
        assertFalse(withdrawInfo.getToken().contains("6222021000000000017"));
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\"" + BOUND + "}");
        UserInfoManager.getInstance().setIdCardNum(IDENTITY_NO); // as the home screen loads it
        // Tapping the card row starts a bind screen for a result. The test answers it with
        // RESULT_OK and then waits for the newly bound card to appear in the provider's info.
        click(cash.findViewById(R.id.rl_bank_card));
        ShadowActivity.IntentForResult bind = shadowOf(cash).getNextStartedActivityForResult();
        shadowOf(cash).receiveResult(bind.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> withdrawInfo.getToken().contains("6222021000000000017"));
    }
}
