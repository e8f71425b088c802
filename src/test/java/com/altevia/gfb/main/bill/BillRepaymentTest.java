package com.altevia.gfb.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.testsupport.ScreenText;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.google.gson.JsonParser;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BillRepaymentTest extends ServerTestBase {
    private static final String MOBILE = "13800000002";

    @Test
    public void payingOffALoanFromTheBillIsRecordedAndTheBillShowsIt() throws Exception {
        admin("/admin/user", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"pw123456\",\"applyStatus\":2,\"creditLimit\":5000}");
        String login = admin("/appwebv2/data/ws/rest/operation/login", "{\"username\":\"" + MOBILE + "\",\"password\":\"pw123456\"}");
        UserInfoManager.getInstance().setToken(new JsonParser().parse(login).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString());
        UserInfoManager.getInstance().setPhone(MOBILE);
        admin("/admin/loan", "{\"mobile\":\"" + MOBILE + "\",\"loanAmount\":1000,\"interest\":50,\"periods\":3,"
                + "\"loanDate\":\"2024-03-01\",\"bankCode\":\"ICBC\",\"cardNo\":\"6222020000001234\"}");
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/main/bill").navigation(app);
        BillActivity bill = Robolectric.buildActivity(BillActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View billScreen = bill.getWindow().getDecorView();
        waitUntil(() -> ScreenText.find(billScreen, "提前还款") != null);

        ScreenText.tap(billScreen, "提前还款");
        Intent open = shadowOf(app).getNextStartedActivity();
        BillRepaymentAct repayment = Robolectric.buildActivity(BillRepaymentAct.class, open).setup().get();
        View repaymentScreen = repayment.getWindow().getDecorView();
        waitUntil(() -> ScreenText.find(repaymentScreen, "**** **** **** 1234") != null);
        assertNotNull(ScreenText.find(repaymentScreen, "1,050.00"));

        repayment.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> ScreenText.find(ShadowDialog.getLatestDialog() == null ? repaymentScreen
                : ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清贷完成") != null);
        Dialog done = ShadowDialog.getLatestDialog();
        ScreenText.tap(done.getWindow().getDecorView(), "查看账单");
        assertTrue(repayment.isFinishing());
        waitUntil(() -> ScreenText.find(billScreen, "提前还款中>") != null);
        assertEquals(null, ScreenText.find(billScreen, "提前还款"));
    }
}
