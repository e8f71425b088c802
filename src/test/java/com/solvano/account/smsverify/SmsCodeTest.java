/*
 * Checks the SMS code page and the SMS code dialog against the server's code records and clock.
 * The page is reached from a signed-in user's old-password check; the dialog is shown on a bare
 * FragmentActivity with its code fragment inside. Timing rules need both clocks moved on: the main
 * looper for the app's countdown, and advanceServerClock for the server's own limits. Results are
 * read from the page's result intent or from the dialog's tip text and child fragments.
 */
package com.solvano.account.smsverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.account.loginpwd.VerifyPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J4 the SMS code page, J5 the SMS code dialog, and the rules of sending and checking codes. */
public class SmsCodeTest extends AccountTestBase {

    /** The old-password check of a signed-in user: its forgotten-password link opens the page. */
    private VerifyPwdActivity oldPasswordCheck(String mobile) throws Exception {
        // Reset codes for this mobile are asked for only after the forget link is tapped, once the
        // user exists and is signed in.
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        return Robolectric.buildActivity(VerifyPwdActivity.class).setup().get();
    }

    private static VerifySmsCodeActivity openSmsPage(VerifyPwdActivity verifyPwd) throws Exception {
        click(verifyPwd.findViewById(R.id.tv_forget_pwd));
        return open(nextScreen());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void pageReopenedWithinAMinuteSendsNoNewCodeAndReturnsTheCodeTyped() throws Exception {
        String mobile = newMobile();
        VerifyPwdActivity verifyPwd = oldPasswordCheck(mobile);
        VerifySmsCodeActivity first = openSmsPage(verifyPwd);
        // The phone-number text changes only after the send succeeds, so reading the code any
        // earlier could find none.
        waitUntil(() -> text(first.findViewById(R.id.tv_phone_num)).startsWith("已向手机"));
        String code = smsCode(mobile, "reset");
        // The first page is closed without a result; the code it got stays valid on the server for
        // the second page.
        first.finish();

        VerifySmsCodeActivity again = openSmsPage(verifyPwd);
        // The reopened page starts with its countdown running, so no new code is sent within the
        // minute, and the earlier code is still accepted.
        assertFalse(again.findViewById(R.id.tv_get_code).isEnabled());
        assertTrue(text(again.findViewById(R.id.tv_get_code)).matches("重新发送\\(\\d+\\)"));
        type(again.findViewById(R.id.et_verification_code), code);
        click(again.findViewById(R.id.btn_verify));

        waitUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        Intent result = shadowOf(again).getResultIntent();
        // The page returns the mobile, the code typed and the SMS type, for the caller to use in
        // its next request.
        assertEquals(mobile, result.getStringExtra("mobile"));
        assertEquals(code, result.getStringExtra("smsCode"));
        assertEquals("reset", result.getStringExtra("type"));
    }

    @Test
    public void wrongCodeIsRefusedAndANewCodeCanBeAskedForAfterAMinute() throws Exception {
        String mobile = newMobile();
        VerifySmsCodeActivity page = openSmsPage(oldPasswordCheck(mobile));
        waitUntil(() -> text(page.findViewById(R.id.tv_phone_num)).startsWith("已向手机"));
        String first = smsCode(mobile, "reset");
        type(page.findViewById(R.id.et_verification_code), first.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.btn_verify));
        waitForToast("验证码错误");
        assertFalse(page.isFinishing());

        // Runs out the app's countdown on the main looper, after which the button offers to get a
        // code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(page.findViewById(R.id.tv_get_code)));
        // The server keeps its own send interval, so its clock must move on by a minute as well,
        // or the new request could be turned down.
        advanceServerClock(60 * 1000);
        click(page.findViewById(R.id.tv_get_code));
        // The button is disabled again only once a new code is sent, so the second code is read
        // after that.
        waitUntil(() -> !page.findViewById(R.id.tv_get_code).isEnabled());
        String second = smsCode(mobile, "reset");
        type(page.findViewById(R.id.et_verification_code), second);
        click(page.findViewById(R.id.btn_verify));
        waitUntil(page::isFinishing);
        assertEquals(second, shadowOf(page).getResultIntent().getStringExtra("smsCode"));
    }

    @Test
    public void dialogShowsAnExpiredCodeInItsTipsAndClosesOnBack() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerifySmsCodeDialog.newInstance(mobile, "resetDevice", "/account/unBundleDeviceSubmitFragment", true, null)
                .show(host.getSupportFragmentManager(), VerifySmsCodeDialog.class.getName());
        // Lets the show transaction commit, so the dialog and its child code fragment can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName());
        View page = dialog.getChildFragmentManager().findFragmentByTag(VerifySmsCodeFragment.class.getName()).getView();
        // The dialog sends a code on its own; the disabled button shows that the send has
        // happened.
        waitUntil(() -> !page.findViewById(R.id.but_get_code).isEnabled());

        String code = smsCode(mobile, "resetDevice");
        // Three minutes on the server clock makes the code that was sent out of date, though it is
        // typed exactly.
        advanceServerClock(3 * 60 * 1000);
        type(page.findViewById(R.id.et_code), code);
        click(page.findViewById(R.id.btn_submit));
        waitUntil(() -> text(page.findViewById(R.id.tv_err_tips)).equals("验证码已失效，请重新获取"));
        // After an expired code the field is emptied, and the submit fragment named by the route
        // is not added.
        assertEquals("", text(page.findViewById(R.id.et_code)));
        assertNull(dialog.getChildFragmentManager().findFragmentByTag("com.solvano.account.unbundledevice.UnBundleDeviceSubmitFragment"));

        click(page.findViewById(R.id.ib_back));
        // Back on the code page dismisses the whole dialog from the host.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName()));
    }
}
