/*
 * Tests SettingActivity without the sign-in flow, putting a token and phone straight into
 * UserInfoManager. Before each test a 1.5 MiB file is placed in the cache directory, the activity
 * is built, and the main looper is drained so queued work has run. One test checks the version
 * row, the row count and the cache size before and after clearing. The other checks that logging
 * out needs confirmation and that the confirmation ends the session and returns to MainActivity.
 * Rows are found and tapped by their text through ScreenText.
 */
package com.altevia.gfb.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.main.mine.SettingActivity;
import com.altevia.gfb.testsupport.ScreenText;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.SelectableItemView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Seeded through UserInfoManager directly rather than through SignedInTestBase's sign-in.
 */
public class SettingsFragmentTest extends ServerTestBase {
    private Application app;
    private SettingActivity settings;
    private View screen;

    @Before
    public void openSettings() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 3 << 19 = 1,572,864 bytes = 1.5 × 1024 × 1024, which the cache row shows as "1.50M".
        Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[3 << 19]);
        UserInfoManager.getInstance().setToken("token-1");
        UserInfoManager.getInstance().setPhone("13800000003");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen = settings.getWindow().getDecorView();
        // Draining the main looper lets work the screen posted, such as filling in the cache size,
        // finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsComeFromTheSettingsAssetAndClearingTheCacheShowsZero() {
        assertNotNull(ScreenText.find(screen, "版本号 v2.1.0"));
        RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_settings);
        // The list holds 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        SelectableItemView cache = (SelectableItemView) ScreenText.find(screen, "清除缓存");
        assertEquals("1.50M", cache.getSubText());

        ScreenText.tap(screen, "清除缓存");
        // The looper is drained again so the cleared size and the toast are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0M", ((SelectableItemView) ScreenText.find(screen, "清除缓存")).getSubText());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache directory must be empty, including the seeded file.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void logoutAsksFirstAndOnlyConfirmEndsTheSession() {
        RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_settings);
        // Scrolling to the last row lets the logout row be laid out, so ScreenText can find it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected question embeds the app's label string, so the check holds for whatever
        // R.string.app_lable holds.
        String question = String.format("您将安全退出%s是否确认退出?", app.getString(R.string.app_lable));

        ScreenText.tap(screen, "安全退出");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(ScreenText.find(confirm.getWindow().getDecorView(), question));
        // Cancelling must close the dialog, keep the session and start no activity.
        ScreenText.tap(confirm.getWindow().getDecorView(), "取消");
        assertFalse(confirm.isShowing());
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());

        ScreenText.tap(screen, "安全退出");
        confirm = ShadowDialog.getLatestDialog();
        // Confirming must log out, finish the settings screen and start MainActivity.
        ScreenText.tap(confirm.getWindow().getDecorView(), "确定");
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is built from the intent the logout started, so it opens on the shopping
        // tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(R.id.tab_shopping, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
    }
}
