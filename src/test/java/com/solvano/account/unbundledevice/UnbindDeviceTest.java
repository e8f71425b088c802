/*
 * Runs device unbinding from the settings list, either straight into the SMS code dialog or
 * through an identity check screen first. enterCodeInDialog waits for the dialog and for its code
 * to be sent, then submits the server's resetDevice code and waits for the success fragment. The
 * tests then check that the server has dropped the device and the session, that re-login reaches
 * the login screen, and that a missing binding or a mismatched identity or card is refused with a
 * toast.
 */
package com.solvano.account.unbundledevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altevia.gfb.main.mine.SettingActivity;
import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.account.login.LoginActivity;
import com.solvano.account.smsverify.VerifySmsCodeDialog;
import com.solvano.account.smsverify.VerifySmsCodeFragment;
import com.solvano.lib.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7: unbinding the account's device from the settings, with the SMS code dialog (J5). */
public class UnbindDeviceTest extends AccountTestBase {

    /** Taps "设备解绑" in the settings list. */
    private static SettingActivity tapUnbindInSettings() {
        // Each call builds a new settings screen, so its list is laid out and the row can be found
        // by position.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(com.altevia.gfb.R.id.rv_settings);
        // Row position 2 of the settings list is taken as the unbind entry.
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        return settings;
    }

    /** Types the code sent into the SMS dialog the host shows, and submits it; returns the dialog. */
    private Fragment enterCodeInDialog(FragmentActivity host, String mobile) throws Exception {
        Fragment[] dialog = new Fragment[1];
        // The dialog is added only after the server's answer, so the helper polls for it on the
        // host.
        waitUntil(() -> (dialog[0] = host.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName())) != null);
        View page = dialog[0].getChildFragmentManager().findFragmentByTag(VerifySmsCodeFragment.class.getName()).getView();
        // Waits for the code to be sent before reading it from the server, as on the SMS code
        // page.
        waitUntil(() -> !page.findViewById(R.id.but_get_code).isEnabled());
        type(page.findViewById(R.id.et_code), smsCode(mobile, "resetDevice"));
        click(page.findViewById(R.id.btn_submit));
        // Returns only once the success fragment has replaced the code page inside the dialog.
        waitUntil(() -> dialog[0].getChildFragmentManager().findFragmentByTag(UnBundleDeviceSuccessFragment.class.getName()) != null);
        return dialog[0];
    }

    @Test
    public void deviceIsUnboundAfterTheSmsCodeAndLoginIsOfferedAgain() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        String token = UserInfoManager.getInstance().getToken();
        SettingActivity settings = tapUnbindInSettings();

        Fragment dialog = enterCodeInDialog(settings, mobile);
        // Unbinding clears the device on the server and removes the session of the token used
        // before.
        assertNull(server.getStore().findUser(mobile).deviceId);
        assertNull(server.getStore().sessionUser(token));
        Fragment success = dialog.getChildFragmentManager().findFragmentByTag(UnBundleDeviceSuccessFragment.class.getName());
        click(success.getView().findViewById(R.id.btn_re_login));
        assertNotNull(nextScreen(LoginActivity.class));
        // Re-login leaves an empty token on the device, and the next login screen has to be found
        // among other screens started.
        assertEquals("", UserInfoManager.getInstance().getToken());
    }

    @Test
    public void identityNumberAndCardOnRecordMustBeTypedBeforeTheSmsCode() throws Exception {
        String mobile = newMobile();
        // An identity number and a bound card on the server send this user to the identity screen
        // before any SMS is sent.
        admin("admin/user", "{\"mobile\":\"" + mobile + "\",\"password\":\"abc123\",\"identityNo\":\"11010119900101123X\"}");
        admin("admin/account", "{\"mobile\":\"" + mobile + "\",\"cardNo\":\"6222021000000000017\"}");
        signIn(mobile, "abc123");
        tapUnbindInSettings();

        UnBundleDeviceActivity identity = open(nextScreen(UnBundleDeviceActivity.class));
        // The identity number differs only in its last character, so it is refused before the card
        // is checked.
        type(identity.findViewById(R.id.et_input_id_card), "110101199001011234");
        type(identity.findViewById(R.id.et_input_bank_card), "0017");
        click(identity.findViewById(R.id.btn_submit));
        waitForToast("身份证信息不匹配，请重新输入");
        assertNull(identity.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName()));

        // the bound card's last four digits
        type(identity.findViewById(R.id.et_input_id_card), "11010119900101123X");
        // The last four digits are swapped, so only the card check fails now.
        type(identity.findViewById(R.id.et_input_bank_card), "0071");
        click(identity.findViewById(R.id.btn_submit));
        waitForToast("银行卡与原卡信息不匹配，请重新输入");
        assertNull(identity.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName()));

        // Both entries now match the records, so the dialog opens on the identity screen itself.
        type(identity.findViewById(R.id.et_input_bank_card), "0017");
        click(identity.findViewById(R.id.btn_submit));
        enterCodeInDialog(identity, mobile);
        assertNull(server.getStore().findUser(mobile).deviceId);
    }

    @Test
    public void accountWithoutBoundDeviceIsTold() throws Exception {
        String mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
        // Clearing the device on the server after sign-in keeps the session but leaves no device
        // bound.
        server.getStore().findUser(mobile).deviceId = null;
        SettingActivity settings = tapUnbindInSettings();

        waitForToast("该账号未绑定设备");
        // The toast alone is shown and no SMS dialog opens.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(VerifySmsCodeDialog.class.getName()));
    }
}
