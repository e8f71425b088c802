/*
 * Tests the one-key login routes through ARouter, with the carrier's answer arranged on the test
 * server. keyLogin registers a carrier token for a phone, calls user/keyLogin itself and extracts
 * the data payload, which the tests pass to "/main/loginagreement" as OnekeyLoginSuccess. A guest
 * on the personal tab is expected to be sent to LoginActivity. A new user must accept the privacy
 * agreement before the session is stored, while a user who agreed earlier passes through straight
 * to MainActivity.
 */
package com.altevia.gfb.main.sdk.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.account.login.LoginActivity;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key login ("/main/onekeylogin"): with no carrier (the stand-in reports one-key login
 * unavailable) the guest is sent to the account login; after a one-key login the agreement
 * screen ("/main/loginagreement") stores the session once the policy is accepted.
 */
public class OneKeyLoginTest extends SignedInTestBase {

    /** What user/keyLogin answers for a phone the carrier vouches for, as the handler passes it on. */
    private String keyLogin(String mobile) throws Exception {
        // The carrier is told that the token carrier-1 stands for the given phone.
        admin("/admin/carrier", "{\"accessToken\":\"carrier-1\",\"mobile\":\"" + mobile + "\"}");
        String answer = admin("/appwebv2/data/ws/rest/user/keyLogin", "{\"accessToken\":\"carrier-1\",\"agent\":\"android\"}");
        // The answer is cut after the 7 characters of "data": and before its final character, so
        // data must be the answer's last member.
        return answer.substring(answer.indexOf("\"data\":") + 7, answer.length() - 1);
    }

    @Test
    public void guestOnPersonalTabIsSentToAccountLogin() throws Exception {
        // No sign-in here, so the tab is opened by a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_personal));
        // peek leaves the intent queued; the test only waits for it to appear.
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void agreementAcceptedStoresTheSession() throws Exception {
        String result = keyLogin("13900139000");
        // A phone with no agreement on record is answered with havePrivacyAgree "0", which keeps
        // the agreement screen open.
        assertTrue(result.contains("\"havePrivacyAgree\":\"0\""));
        ARouter.getInstance().build("/main/loginagreement").withString("OnekeyLoginSuccess", result)
                .navigation(RuntimeEnvironment.getApplication());
        LoginAgreementActivity agreement = startNext(LoginAgreementActivity.class);
        assertFalse(UserInfoManager.getInstance().isLoggedIn());

        // Declining shows the policy toast and keeps the user logged out.
        click(agreement.findViewById(R.id.btn_cancel));
        assertEquals("您需同意用户隐私政策才可享受示例应用的相关服务", latestToast());
        assertFalse(UserInfoManager.getInstance().isLoggedIn());

        // Accepting stores the session, opens MainActivity and records the agreement on the server
        // as "1".
        click(agreement.findViewById(R.id.btn_agree));
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("13900139000", UserInfoManager.getInstance().getPhone());
        assertTrue(admin("/appwebv2/data/ws/rest/agreement/query/privacy/agreement", "{\"mobile\":\"13900139000\"}")
                .contains("\"havePrivacyAgree\":\"1\""));
    }

    @Test
    public void agreedBeforeSkipsTheScreen() throws Exception {
        // The user is created and the agreement saved first, so the screen should store the
        // session and move on without waiting for a tap.
        admin("/admin/user", "{\"mobile\":\"13900139000\",\"password\":\"abc12345\"}");
        admin("/appwebv2/data/ws/rest/agreement/save/privacy/agreement", "{\"mobile\":\"13900139000\",\"agreeDesc\":\"privacyxieyi\"}");
        ARouter.getInstance().build("/main/loginagreement").withString("OnekeyLoginSuccess", keyLogin("13900139000"))
                .navigation(RuntimeEnvironment.getApplication());
        startNext(LoginAgreementActivity.class);

        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Draining the main looper first lets a toast posted by the click be shown before it is read.
     */
    private static String latestToast() throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
