/*
 * Exercises the bill list and early repayment against the test server. Each test signs in with a
 * credit limit, binds a card where repayment is needed, and books a loan dated some days back
 * through admin. openBills navigates by route and waits until the list has rows. rows() forces a
 * measure and layout on every call, because a ListView only creates row views when it is laid out.
 * Every read of a row goes through rows(), so it also sees rows rebuilt after the data changed.
 */
package com.altevia.gfb.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.testsupport.SignedInTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Bills ("/main/bill") and the early repayment of a loan. */
public class BillTest extends SignedInTestBase {

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, so 3 * DAY moves the loan date three days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * All values are sent as JSON strings, with the date given as epoch milliseconds.
     */
    private void lend(String amount, String periods, long loanDate) throws Exception {
        admin("/admin/loan", "{\"mobile\":\"" + MOBILE + "\",\"amount\":\"" + amount + "\",\"periods\":\"" + periods
                + "\",\"loanDate\":\"" + loanDate + "\"}");
    }

    private BillActivity openBills() throws Exception {
        ARouter.getInstance().build("/main/bill").navigation(RuntimeEnvironment.getApplication());
        BillActivity bills = startNext(BillActivity.class);
        waitUntil(() -> rows(bills).getChildCount() > 0);
        return bills;
    }

    private static ListView rows(BillActivity bills) {
        ListView list = bills.findViewById(R.id.lv_bill);
        // A fixed exact size of 1080 × 2000 gives the list room to build its rows without a real
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLimitAndLoans() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\"}");
        long lent = System.currentTimeMillis() - 3 * DAY;
        lend("5000", "6", lent);

        BillActivity bills = openBills();

        // The limit shown is 20,000 less the 5,000 lent, which is 15,000.00, grouped and with two
        // decimals.
        assertEquals("¥ 15,000.00", ((TextView) bills.findViewById(R.id.tv_limit)).getText().toString());
        assertEquals("5,000.00", ((TextView) bills.findViewById(R.id.tv_WithdrawAmount)).getText().toString());
        View row = rows(bills).getChildAt(0);
        assertEquals("期限6期", text(row, R.id.tv_deadline));
        // The expected date is formatted here from the same timestamp, so the check holds on any
        // day.
        assertEquals("放款时间 " + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(lent)), text(row, R.id.tv_issue_data));
        assertEquals("还款中>", text(row, R.id.tv_bill_state));
        assertEquals("提前还款", text(row, R.id.tv_repayment));
    }

    @Test
    public void loanSettledMeanwhileCannotBeRepaidAgain() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\"}");
        lend("5000", "6", System.currentTimeMillis() - 3 * DAY);
        BillActivity bills = openBills();
        // settled from another phone while this list was open
        String token = com.solvano.lib.UserInfoManager.getInstance().getToken();
        // The settle call uses the signed-in token. The list on screen still shows the loan as
        // open when its repay button is tapped.
        admin("/appwebv2/data/ws/rest/repay/settleLoan", "{\"token\":\"" + token + "\",\"sltAccountId\":\"1001\","
                + "\"clearLoanAmount\":\"5050.0\",\"clearLoanCapitalAmt\":\"5000.0\"}");

        click(rows(bills).getChildAt(0).findViewById(R.id.tv_repayment));
        // The repayment screen is built from the intent the list started, so it gets whatever
        // extras the list put in.
        BillRepaymentAct repay = Robolectric.buildActivity(BillRepaymentAct.class, shadowOf(bills).getNextStartedActivity()).setup().get();

        waitUntil(() -> "该借款已结清".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse("no repayment without its amount", repay.findViewById(R.id.btn_commit).isEnabled());
    }

    @Test
    public void overdueInstallmentMarksTheLoan() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        // Lent 70 days back over three periods, a date the test expects the list to mark as
        // overdue.
        lend("3000", "3", System.currentTimeMillis() - 70 * DAY);

        BillActivity bills = openBills();

        assertEquals("已逾期>", text(rows(bills).getChildAt(0), R.id.tv_bill_state));
        // The total must start with a nonzero digit: 1,020.00元 matches, 0.00元 does not.
        assertTrue(((TextView) bills.findViewById(R.id.tv_totalOverDueAmount)).getText().toString().matches("[1-9][\\d,.]*元"));
    }

    @Test
    public void earlyRepaymentSettlesTheLoan() throws Exception {
        signIn("\"applyStatus\":2,\"creditLimit\":20000");
        admin("/admin/account", "{\"mobile\":\"" + MOBILE + "\",\"cardNo\":\"6222021000000000017\",\"bankCode\":\"ICBC\"}");
        lend("5000", "6", System.currentTimeMillis() - 3 * DAY);
        BillActivity bills = openBills();

        click(rows(bills).getChildAt(0).findViewById(R.id.tv_repayment));
        Intent start = shadowOf(bills).getNextStartedActivity();
        BillRepaymentAct repay = Robolectric.buildActivity(BillRepaymentAct.class, start).setup().get();
        TextView amount = repay.findViewById(R.id.tv_available_amount);
        // the capital and the fee of the installment due within a month
        waitUntil(() -> "5,050.00".equals(amount.getText().toString()));
        // Only the last four digits of the bound card, 0017, are shown.
        assertEquals("**** **** **** 0017", ((TextView) repay.findViewById(R.id.tv_bank_num)).getText().toString());

        click(repay.findViewById(R.id.btn_commit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("清贷完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ppw_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        // Confirming the success dialog closes the repayment screen.
        assertTrue(repay.isFinishing());

        // The bill list updates without being reopened. The row turns settled, its repay button
        // hides and the full 20,000 limit returns.
        waitUntil(() -> "已结清>".equals(text(rows(bills).getChildAt(0), R.id.tv_bill_state)));
        assertEquals(View.INVISIBLE, rows(bills).getChildAt(0).findViewById(R.id.tv_repayment).getVisibility());
        assertEquals("¥ 20,000.00", ((TextView) bills.findViewById(R.id.tv_limit)).getText().toString());
    }
}
