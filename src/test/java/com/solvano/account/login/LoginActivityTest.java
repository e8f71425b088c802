/*
 * Covers the login screen opened through its ARouter route, the way the app opens it. Each test
 * types a phone and a password or SMS code and then passes the privacy-policy dialog. It checks
 * what the screen starts or returns, the session UserInfoManager keeps, the server store, and the
 * LoginSuccessEvents caught on the default EventBus. agreeToPrivacyPolicy also asserts that no
 * login event has been posted before the user agrees.
 */
package com.solvano.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.MainActivity;
import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J1: login by password or by SMS code, ending through the privacy-policy agreement. */
public class LoginActivityTest extends AccountTestBase {
    /**
     * A new list for each test, because JUnit creates a new instance per test; only onLoginSuccess
     * adds to it.
     */
    private final List<LoginSuccessEvent> loginEvents = new ArrayList<>();

    @Before
    public void listenForLogin() {
        // Registers before any screen opens so that every LoginSuccessEvent of the test is caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default EventBus is process-wide, so without unregistering, an old test instance
        // would keep collecting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        loginEvents.add(event);
    }

    /** The login screen as OneKeyLoginHandler opens it when one-key login is not to be had. */
    private LoginActivity openLogin(Postcard route) throws Exception {
        // Navigating with the application context only records the started intent; nextScreen
        // picks it up and open builds the activity.
        route.navigation(RuntimeEnvironment.getApplication());
        return open(nextScreen());
    }

    /** Agrees in the privacy-policy dialog the login shows once the server accepted it. */
    private void agreeToPrivacyPolicy(LoginActivity login) throws Exception {
        Fragment[] dialog = new Fragment[1];
        // The dialog appears only after the server accepts the login, so the helper waits for the
        // fragment instead of looking it up once.
        waitUntil(() -> (dialog[0] = login.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog")) != null);
        // The event must still be missing here, because the login counts as done only after the
        // agreement.
        assertTrue("no LoginSuccessEvent before the agreement", loginEvents.isEmpty());
        click(dialog[0].getView().findViewById(R.id.positive));
    }

    @Test
    public void passwordLoginSavesSessionAndOpensHomeAfterPrivacyAgreement() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        LoginActivity login = openLogin(ARouter.getInstance().build("/account/login").withBoolean("isInputPhone", false));
        // Switches to password login; the forgotten-password link becomes visible in that mode.
        click(login.findViewById(R.id.tv_switch_login_type));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_forget_pwd).getVisibility());
        type(login.findViewById(R.id.et_phone), mobile);
        type(login.findViewById(R.id.et_password), "abc123");
        click(login.findViewById(R.id.btn_login));

        agreeToPrivacyPolicy(login);
        Intent home = nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Password login opens home with flag 0, a different value from the other login and
        // registration paths.
        assertEquals(0, home.getIntExtra("flag", -1));
        assertEquals(1, loginEvents.size());
        assertEquals(mobile, UserInfoManager.getInstance().getPhone());
        assertEquals(server.getStore().findUser(mobile).userId, UserInfoManager.getInstance().getUid());
        // The saved token must map, in the server store, to this very user.
        assertEquals(server.getStore().findUser(mobile), server.getStore().sessionUser(UserInfoManager.getInstance().getToken()));
        // Asks the app's privacy endpoint whether the mobile's agreement was recorded, expecting
        // havePrivacyAgree of 1.
        assertTrue(admin("appwebv2/data/ws/rest/agreement/query/privacy/agreement", "{\"mobile\":\"" + mobile + "\"}")
                .contains("\"havePrivacyAgree\":\"1\""));
    }

    @Test
    public void smsLoginOfNewMobileRegistersItAndReturnsOk() throws Exception {
        String mobile = newMobile();
        // With goback set, a successful login finishes the screen with RESULT_OK instead of
        // opening home.
        LoginActivity login = openLogin(ARouter.getInstance().build("/account/login")
                .withBoolean("isInputPhone", false).withBoolean("goback", true));
        type(login.findViewById(R.id.et_phone), mobile);
        click(login.findViewById(R.id.tv_verify_code));
        // A new mobile must agree to the registration terms; the code can be sent again in a minute.
        waitUntil(() -> login.findViewById(R.id.lay_contract_parent).getVisibility() == View.VISIBLE);
        // The code button stays disabled while the resend countdown runs.
        assertFalse(login.findViewById(R.id.tv_verify_code).isEnabled());
        type(login.findViewById(R.id.et_password), smsCode(mobile, "login"));
        click(login.findViewById(R.id.btn_login));
        // Logging in before ticking the terms box only shows a toast, and no user is created on
        // the server.
        waitForToast("请同意《用户注册协议》和《用户隐私政策》");
        assertNull(server.getStore().findUser(mobile));

        ((CheckBox) login.findViewById(R.id.cb_contract_box)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        agreeToPrivacyPolicy(login);
        // After the agreement the screen finishes. Exactly one event was posted, and the server
        // now has the mobile as a user.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, loginEvents.size());
        assertNotNull(server.getStore().findUser(mobile));
        assertEquals(mobile, UserInfoManager.getInstance().getPhone());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSignsNobodyIn() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        LoginActivity login = openLogin(ARouter.getInstance().build("/account/login").withBoolean("isInputPhone", false));
        click(login.findViewById(R.id.tv_switch_login_type));
        type(login.findViewById(R.id.et_phone), mobile);
        type(login.findViewById(R.id.et_password), "abc999");
        click(login.findViewById(R.id.btn_login));

        // The server's error message is shown as a toast, and no session, privacy dialog or finish
        // follows.
        waitForToast("手机号或密码错误");
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
        assertFalse(login.isFinishing());
    }
}
