/*
 * Checks the environment switch screen, EnvSettingsActivity, reached from the settings screen or
 * by its route. The screen shows the current server root, and choosing an environment stores it in
 * EnvConfig. Choosing LOCAL with the test server's root makes the settings screen's next version
 * check reach that server and show an UpdateDialog with the uploaded release text. Choosing ONLINE
 * with an empty root clears the stored root, so the base URL falls back to ApiConfig's main URL.
 */
package com.solvano.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.mine.SettingActivity;
import com.altevia.gfb.testsupport.ScreenText;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.R;
import com.solvano.lib.view.dialogs.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EnvSettingsActivityTest extends ServerTestBase {

    @Test
    public void choosingLocalInSettingsSendsTheNextCallToTheLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start online with a root that nothing listens at, so the later update dialog can only
        // come from the local test server.
        EnvConfig.select(app, EnvConfig.ONLINE, "http://localhost:1/");
        // Uploads a three-byte file and a release with versionCode 300 naming it, which the
        // version check then offers as an update.
        admin("/admin/file?name=app.apk", new byte[]{1, 2, 3});
        admin("/admin/release", "{\"versionCode\":300,\"text\":\"新版本上线\",\"file\":\"app.apk\"}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idle so the settings screen's posted setup has run before its entries are tapped.
        shadowOf(Looper.getMainLooper()).idle();

        ScreenText.tap(settings.getWindow().getDecorView(), "环境切换");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EnvSettingsActivity.class.getName(), next.getComponent().getClassName());
        EnvSettingsActivity page = Robolectric.buildActivity(EnvSettingsActivity.class, next).setup().get();
        EditText serverUrl = (EditText) page.findViewById(R.id.et_server_url);
        // The field is filled from the root selected at the start of the test.
        assertEquals("http://localhost:1/", serverUrl.getText().toString());
        serverUrl.setText(server.getRootUrl());
        // Tapping the LOCAL entry saves that environment and the edited root, then closes the
        // page.
        ScreenText.tap(page.getWindow().getDecorView(), EnvConfig.LOCAL);
        assertTrue(page.isFinishing());
        assertEquals(EnvConfig.LOCAL, EnvConfig.getEnv());

        // The next call, the settings' version check, is answered by the local server.
        ScreenText.tap(settings.getWindow().getDecorView(), "检查更新");
        // The version check answers asynchronously, so wait for the dialog instead of reading it
        // at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertNotNull(ScreenText.find(update.getWindow().getDecorView(), "新版本上线"));
    }

    @Test
    public void choosingOnlineWithNoRootGoesBackToTheNamedHosts() {
        ARouter.getInstance().build("/base/envSettings").navigation(RuntimeEnvironment.getApplication());
        EnvSettingsActivity page = Robolectric.buildActivity(EnvSettingsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        EditText serverUrl = (EditText) page.findViewById(R.id.et_server_url);
        assertEquals(server.getRootUrl(), serverUrl.getText().toString());

        // An empty root is the case under test, typed before choosing ONLINE.
        serverUrl.setText("");
        ScreenText.tap(page.getWindow().getDecorView(), EnvConfig.ONLINE);
        assertEquals(EnvConfig.ONLINE, EnvConfig.getEnv());
        // An empty field stores null, not an empty string, and the base URL then equals the main
        // URL.
        assertNull(EnvConfig.getServerUrl());
        assertEquals(ApiConfig.getMainUrl(), ApiConfig.getBaseUrl());
    }
}
