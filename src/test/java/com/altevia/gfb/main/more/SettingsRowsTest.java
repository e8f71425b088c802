/*
 * Checks where the settings rows lead, after reaching SettingActivity through the personal tab's
 * title bar. Each test opens the screen through openSettings, which signs in, taps the tab and the
 * title button and takes the started activity. The row helper forces the RecyclerView to lay out
 * and finds a row by its title, and tap clicks that row. The tests cover the password manager
 * leading to the login-password check, the unbinding fragment being added, and the three
 * information rows opening web pages whose URLs carry their routes.
 */
package com.altevia.gfb.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.mine.PwdManagerActivity;
import com.altevia.gfb.main.mine.SettingActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.account.loginpwd.VerifyPwdActivity;
import com.solvano.account.unbundledevice.UnBindDeviceInitFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.CommonDialog;
import com.solvano.lib.view.SelectableItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen, opened from the personal tab's title bar; each row does what settings.json names. */
public class SettingsRowsTest extends SignedInTestBase {

    private SettingActivity openSettings() throws Exception {
        signIn("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_personal));
        click(main.findViewById(R.id.title_left));
        SettingActivity settings = startNext(SettingActivity.class);
        // The looper is drained so the rows are loaded before any test searches them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return settings;
    }

    private static SelectableItemView row(SettingActivity settings, String title) {
        RecyclerView rows = settings.findViewById(R.id.rv_settings);
        // An exact 1080×4000 measure and layout makes the RecyclerView create child views to
        // search; a row below 4000 px would not be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = rows.getChildAt(i).findViewById(R.id.tv_setting);
            if (item != null && title.contentEquals(((SelectableItemView) item).getText())) {
                return (SelectableItemView) item;
            }
        }
        // Failing with the title makes a missing row clear in the test report.
        throw new AssertionError("no row " + title);
    }

    private static void tap(SettingActivity settings, String title) {
        // The title view sits inside the list's row view, and the click goes to that enclosing
        // view.
        click((View) row(settings, title).getParent());
    }

    @Test
    public void passwordRowLeadsToTheLoginPasswordCheck() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, "密码管理");
        PwdManagerActivity passwords = startNext(PwdManagerActivity.class);
        click(passwords.findViewById(R.id.login_pwd_manager));
        // The login-password entry of the password manager leads on to VerifyPwdActivity.
        startNext(VerifyPwdActivity.class);
    }

    @Test
    public void unbindRowStartsTheDeviceUnbinding() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, "设备解绑");
        // Draining the looper commits the fragment transaction, so the tag lookup can see the
        // unbinding fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag(UnBindDeviceInitFragment.class.getName()));
    }

    @Test
    public void infoRowsOpenTheirWebPages() throws Exception {
        SettingActivity settings = openSettings();
        // Each pair is a row title and the route fragment its page URL must contain.
        String[][] pages = {{"安全保障", "#/safety"}, {"知识要点", "#/guideline"}, {"关于我们", "#/aboutUs"}};
        for (String[] page : pages) {
            tap(settings, page[0]);
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            // The URL is decoded twice so the route matches even when it was percent-encoded
            // twice; the raw URL is the failure message.
            assertTrue(web.getData().toString(), Uri.decode(Uri.decode(web.getData().toString())).contains(page[1]));
        }
    }
}
