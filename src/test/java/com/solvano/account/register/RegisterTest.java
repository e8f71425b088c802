/*
 * Drives registration through RegisterActivity and then the SMS code page that it starts. fillIn
 * types the mobile and password and taps next step, and the page's code comes from the server's
 * register SMS. Tests check the home intent, the server's user and session records, and the toasts
 * for a taken mobile or a wrong code.
 */
package com.solvano.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.altevia.gfb.main.home.MainActivity;
import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J6: registration by mobile, password and the SMS code sent to the mobile. */
public class RegisterTest extends AccountTestBase {

    /**
     * Returns the register screen after tapping next step; whether a code page follows depends on
     * the server's answer.
     */
    private static RegisterActivity fillIn(String mobile, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.findViewById(R.id.register_et_phone), mobile);
        type(register.findViewById(R.id.register_et_password), password);
        click(register.findViewById(R.id.btn_next_step));
        return register;
    }

    @Test
    public void newMobileIsRegisteredWithTheCodeSentAndHomeOpens() throws Exception {
        String mobile = newMobile();
        fillIn(mobile, "pass12");
        VerifySmsCodeActivity page = open(nextScreen());
        type(page.findViewById(R.id.et_verification_code), smsCode(mobile, "register"));
        click(page.findViewById(R.id.btn_verify));

        Intent home = nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Registration opens home with flag 1 and leaves a session token that maps to the new
        // user.
        assertEquals(1, home.getIntExtra("flag", 0));
        assertEquals("pass12", server.getStore().findUser(mobile).password);
        assertEquals(mobile, UserInfoManager.getInstance().getPhone());
        assertEquals(server.getStore().findUser(mobile), server.getStore().sessionUser(UserInfoManager.getInstance().getToken()));
    }

    @Test
    public void registeredMobileIsToldAtTheFirstStep() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        fillIn(mobile, "pass12");

        waitForToast("该手机号已注册");
        // A mobile already on the server stops at the first step, and no code page is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefusedAtRegistration() throws Exception {
        String mobile = newMobile();
        fillIn(mobile, "pass12");
        VerifySmsCodeActivity page = open(nextScreen());
        String code = smsCode(mobile, "register");
        // Typing "000000", or "111111" when the real code is "000000", always gives a code that
        // differs from the one sent.
        type(page.findViewById(R.id.et_verification_code), code.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.btn_verify));

        waitForToast("验证码错误");
        // A refused code creates no user and starts no screen.
        assertNull(server.getStore().findUser(mobile));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
