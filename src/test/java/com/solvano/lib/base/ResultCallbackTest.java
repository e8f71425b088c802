/*
 * Drives the bill and repayment screens against the server from ServerTestBase to check how a
 * call's outcome is shown. Returned data fills the views, and a failure puts a RetryFragment on
 * the screen whose button repeats the call. An expired session clears the stored session and opens
 * login and home, and a server error message becomes a toast. Each test first calls signIn, which
 * creates the user through the admin endpoint, logs in and stores the token in UserInfoManager
 * before any screen opens. The last test invokes an AsyncResultCallback from a worker thread and
 * checks that onSuccess runs on the main looper's thread.
 */
package com.solvano.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.resp.RespBill;
import com.altevia.gfb.main.bill.BillActivity;
import com.altevia.gfb.main.bill.BillRepaymentAct;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.ScreenText;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.google.gson.JsonParser;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.prefs.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

/** A call's outcome on the screen, through the bill screens against the replacement server. */
public class ResultCallbackTest extends ServerTestBase {
    /**
     * Mobile used both for the admin-created user and as the login username, and sent again in the
     * bill request.
     */
    private static final String MOBILE = "13800000001";
    /**
     * Class names of started activities collected by startedActivities; it keeps growing across
     * calls because reading the shadow's queue removes each intent.
     */
    private final List<String> started = new ArrayList<>();

    @Test
    public void billReachesTheScreenAndRetryRepeatsAFailedCall() throws Exception {
        // The credit fragment is spliced into the user JSON, giving an approved account with a
        // 5000 limit that the bill later shows as its total.
        signIn(",\"applyStatus\":2,\"creditLimit\":5000");
        addLoan();
        // The port is kept so the server can be restarted at the address the client already uses.
        int port = server.getPort();
        // Stopping before the screen opens makes the first bill call fail with a connection error.
        server.stop();

        // The bill page, opened by its route as the web pages do, finds no server: the retry page.
        BillActivity bill = openBill();
        waitUntil(() -> retryPage(bill) != null);
        // The failed call writes nothing to the total, so it stays empty.
        assertEquals("", text(bill, R.id.tv_TotalAmount));

        // Back online, retry repeats the call and the bill replaces the retry page.
        server.start(port);
        bill.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> retryPage(bill) == null);
        // After the retry the total shows the 5000 limit, formatted with grouping and two
        // decimals.
        assertEquals("5,000.00", text(bill, R.id.tv_TotalAmount));
        // Idle the main looper so posted work, such as the text for the loan's three periods added
        // by addLoan, has run before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ScreenText.find(bill.getWindow().getDecorView(), "期限3期"));
    }

    @Test
    public void sessionExpiredClearsTheSessionAndOpensLogin() throws Exception {
        signIn("");
        // A token the server does not know makes the bill call come back as an expired session.
        UserInfoManager.getInstance().setToken("expired");
        // Stored so the test can check that the session reset removes it.
        PrefsHelper.getInstance().putString("reservedResult", "{}");

        BillActivity bill = openBill();
        // The postcard is completed, not navigated, only to learn which activity class the login
        // route maps to.
        Postcard login = ARouter.getInstance().build("/account/login");
        LogisticsCenter.completion(login);
        // startedActivities drains the queue into the list, so both login and home are found
        // whatever order they were started in.
        waitUntil(() -> startedActivities().contains(login.getDestination().getName()));
        assertEquals("为了保证您的账户安全请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertEquals("", UserInfoManager.getInstance().getPhone());
        assertNull(PrefsHelper.getInstance().getString("reservedResult", null));
        assertTrue(startedActivities().contains(MainActivity.class.getName()));
        assertTrue(bill.isFinishing());
        // No retry page: an expired session is handled by going to login, not by offering a retry.
        assertNull(retryPage(bill));
    }

    @Test
    public void errorMessageIsShownWithARetryPage() throws Exception {
        signIn(",\"applyStatus\":2,\"creditLimit\":5000");

        // Loan id 42 was never created on the server, so the repayment call comes back with an
        // error message.
        BillRepaymentAct repayment = Robolectric.buildActivity(BillRepaymentAct.class,
                BillRepaymentAct.createIntent(RuntimeEnvironment.getApplication(), 42)).setup().get();
        waitUntil(() -> retryPage(repayment) != null);
        // Idle so the toast posted with the error is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("借款不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asyncCallbackHandsTheDataOnOnTheMainThread() throws Exception {
        signIn(",\"applyStatus\":2,\"creditLimit\":5000");
        BillActivity view = openBill();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        AtomicReference<RespBill> data = new AtomicReference<>();
        // The anonymous subclass only records the thread onSuccess runs on and the data it
        // receives.
        AsyncResultCallback<RespBill> callback = new AsyncResultCallback<RespBill>(view, false) {
            @Override
            protected void onSuccess(GFBResponse<RespBill> response) {
                ranOn.set(Thread.currentThread());
                data.set(response.getData());
            }
        };

        // As ApproveMsgPresenter does: the call runs on a worker thread and answers there.
        Call<GFBResponse<RespBill>> call = ApiProvider2.getBillService().initBillData(
                new ReqCommon(UserInfoManager.getInstance().getToken(), MOBILE));
        // The worker runs the call synchronously with execute() and hands the response, or the
        // IOException, to the callback by hand, as a thread other than main would.
        Thread worker = new Thread(() -> {
            try {
                callback.onResponse(call, call.execute());
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        });
        worker.start();
        // After join the response has been handed over, yet ranOn is still null, so onSuccess was
        // posted to the main looper rather than run on the worker.
        worker.join();
        assertNull(ranOn.get());
        // Only while waiting does the posted delivery run, and it must run on the main looper's
        // thread.
        waitUntil(() -> ranOn.get() != null);
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
        // A delta of 0 requires the double total to equal the 5000 limit exactly.
        assertEquals(5000, data.get().getTotalAmount(), 0);
    }

    /**
     * Creates the user, logs in and stores data.token from the answer along with the mobile.
     * credit is raw JSON appended inside the user object, so it must be empty or begin with a
     * comma.
     */
    private void signIn(String credit) throws Exception {
        admin("/admin/user", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"pw123456\"" + credit + "}");
        String answer = admin("/appwebv2/data/ws/rest/operation/login", "{\"username\":\"" + MOBILE + "\",\"password\":\"pw123456\"}");
        UserInfoManager.getInstance().setToken(new JsonParser().parse(answer).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString());
        UserInfoManager.getInstance().setPhone(MOBILE);
    }

    /**
     * Adds a loan of 1000 over three periods, dated now, with the date sent as a millisecond
     * string.
     */
    private void addLoan() throws Exception {
        admin("/admin/loan", "{\"mobile\":\"" + MOBILE + "\",\"amount\":\"1000\",\"periods\":\"3\",\"loanDate\":\""
                + System.currentTimeMillis() + "\"}");
    }

    /**
     * Navigating the route from the application context records an intent on the shadow, and the
     * activity is built from that intent so the route's extras reach it as they would in the app.
     */
    private static BillActivity openBill() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/main/bill").navigation(app);
        return Robolectric.buildActivity(BillActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private List<String> startedActivities() {
        // Each getNextStartedActivity call removes one intent, and the loop ends at null once the
        // queue is empty.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    private static String text(AbsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The retry page is looked up by its tag, the RetryFragment class name, and null means it is
     * not on the screen.
     */
    private static Fragment retryPage(AbsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(RetryFragment.class.getName());
    }
}
