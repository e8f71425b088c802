/*
 * Follows the login-password journeys across several screens, feeding each started intent into
 * open to get the next activity. The forgotten-password path goes from the login screen to the SMS
 * page and then to the reset page. Its result has to be handed back to the login screen by hand,
 * because each screen is built on its own. The change path starts from the password manager,
 * checks the old password and then sets a new one typed twice. Outcomes are checked in the server
 * store and in UserInfoManager.
 */
package com.solvano.account.loginpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.mine.PwdManagerActivity;
import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.account.login.LoginActivity;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J2: forgotten login password (SMS check, then reset); J3: change of the login password. */
public class LoginPasswordTest extends AccountTestBase {

    @Test
    public void forgottenPasswordIsResetAfterSmsCheckThenLoginOpensAgain() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        // The route is navigated with the application context, and the started intent is opened as
        // the login screen.
        ARouter.getInstance().build("/account/login").withBoolean("isInputPhone", false).navigation(RuntimeEnvironment.getApplication());
        LoginActivity login = open(nextScreen());
        click(login.findViewById(R.id.tv_switch_login_type));
        type(login.findViewById(R.id.et_phone), mobile);
        // The mobile is typed before tapping the forget link so the SMS page knows which number to
        // send the reset code to.
        click(login.findViewById(R.id.tv_forget_pwd));

        Intent smsPage = nextScreen();
        VerifySmsCodeActivity verify = open(smsPage);
        type(verify.findViewById(R.id.et_verification_code), smsCode(mobile, "reset"));
        click(verify.findViewById(R.id.btn_verify));
        waitUntil(verify::isFinishing);
        // The SMS page was built separately, so its result is passed to the login screen by hand;
        // the login screen then starts the reset page.
        shadowOf(login).receiveResult(smsPage, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        Intent resetPage = nextScreen();
        // The login screen finishes once it has started the reset page.
        assertTrue(login.isFinishing());
        ResetPwdActivity reset = open(resetPage);
        // Both fields take the same new password, so the reset passes the check that the two
        // entries match.
        type(reset.findViewById(R.id.et_phone), "new123");
        type(reset.findViewById(R.id.et_pwd), "new123");
        click(reset.findViewById(R.id.btn_sure));

        Intent loginAgain = nextScreen();
        assertEquals(LoginActivity.class.getName(), loginAgain.getComponent().getClassName());
        assertEquals("new123", server.getStore().findUser(mobile).password);
        // A reset leaves no session, so the user must log in again with the new password.
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsVerifiedAndTheNewOneTypedTwiceAlike() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        PwdManagerActivity manager = Robolectric.buildActivity(PwdManagerActivity.class).setup().get();
        // The manager's login-password row is the way into the old-password check.
        click(manager.findViewById(com.altevia.gfb.R.id.login_pwd_manager));
        VerifyPwdActivity verify = open(nextScreen());
        type(verify.findViewById(R.id.et_old_pwd), "abc123");
        click(verify.findViewById(R.id.btn_sure));

        ResetPwdActivity change = open(nextScreen());
        // The old-password screen finishes once it has opened the new-password page.
        assertTrue(verify.isFinishing());
        type(change.findViewById(R.id.et_phone), "xyz789");
        type(change.findViewById(R.id.et_pwd), "xyz780");
        click(change.findViewById(R.id.btn_sure));
        // Two different entries only give a toast, and the server keeps the old password.
        waitForToast("两次输入的密码不一致,请重新设置");
        assertEquals("abc123", server.getStore().findUser(mobile).password);

        // Only the second field is retyped, so both now hold xyz789.
        type(change.findViewById(R.id.et_pwd), "xyz789");
        click(change.findViewById(R.id.btn_sure));
        waitUntil(change::isFinishing);
        assertEquals("xyz789", server.getStore().findUser(mobile).password);
        // Changing the password keeps the user signed in, unlike the forgotten-password reset.
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void wrongOldPasswordDoesNotOpenTheNewPasswordPage() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        VerifyPwdActivity verify = Robolectric.buildActivity(VerifyPwdActivity.class).setup().get();
        type(verify.findViewById(R.id.et_old_pwd), "abc999");
        click(verify.findViewById(R.id.btn_sure));

        waitForToast("手机号或密码错误");
        // No screen was started, so a wrong old password never reaches the new-password page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }
}
