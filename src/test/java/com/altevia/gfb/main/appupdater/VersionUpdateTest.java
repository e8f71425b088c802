/*
 * Drives the app's update check end to end against the test server. Each test publishes a release
 * with a version code and a forced flag, opens the home screen, and checks whether an update
 * dialog appears and what follows it. The installed version is 210, so 211 is offered and 210 is
 * not. The test runs the download by building DownloadService from the intent the app started,
 * then waits for an install intent, a popup or a second dialog. The hotline value, cleared before
 * each test, doubles as the sign that the version answer has arrived.
 */
package com.altevia.gfb.main.appupdater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.dialogs.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** The home screen asks the server for the latest version and offers a newer one. */
public class VersionUpdateTest extends ServerTestBase {
    /**
     * Served as the apk file. The forced test reads the downloaded file back and expects exactly
     * these bytes, so the download must copy them unchanged.
     */
    private static final byte[] APK = "PK apk of version 2.1.1".getBytes(StandardCharsets.UTF_8);
    private Application app;

    @Before
    public void guest() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Kept in memory past one test; the version answer sets it again.
        UserInfoManager.getInstance().setCustomerServiceHotLine(null);
        // FileProvider keeps its roots for the process; each test here has other files folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is read from the class itself, hence get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Uploads the apk as gfb-<code>.apk and then posts the release naming that file, so the file
     * exists before the release points to it. After JSON decoding the text holds a backslash
     * followed by n. The forced test expects the dialog to show a real line break in its place.
     */
    private void publish(int versionCode, boolean forced) throws Exception {
        admin("/admin/file?name=gfb-" + versionCode + ".apk", APK);
        admin("/admin/release", "{\"versionCode\":" + versionCode + ",\"text\":\"1. 新的首页\\\\n2. 修复问题\",\"forced\":" + forced
                + ",\"file\":\"gfb-" + versionCode + ".apk\"}");
    }

    /** Starts the home screen and lets the version answer arrive; returns the dialog it shows, or null. */
    private UpdateDialog homeScreenOffers() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // guest() cleared the hotline and only the version answer sets it again, so once it is
        // non-null again the answer has been handled.
        waitUntil(() -> UserInfoManager.getInstance().getCustomerServiceHotLine() != null);
        // Idling the main looper runs what the answer posted, such as showing the dialog, before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed, or a dialog of another type, counts as no offer.
        return dialog instanceof UpdateDialog && dialog.isShowing() ? (UpdateDialog) dialog : null;
    }

    /** The download the app asked for, among the services it started (the weex updater starts too). */
    private Intent downloadStarted() {
        // getNextStartedService consumes each intent. Intents skipped here are gone, so a second
        // call only sees services started later; null means nothing is left.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                return service;
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateCannotBePutOffAndIsDownloadedWithProgressThenInstalled() throws Exception {
        // 211 is newer than the installed 210, and true makes the release forced.
        publish(211, true);
        UpdateDialog dialog = homeScreenOffers();
        assertNotNull(dialog);
        assertEquals("1. 新的首页\n2. 修复问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.GONE, dialog.getCloseView().getVisibility());
        assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());
        // Back is swallowed by a forced dialog, which stays on screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getPositiveButton().performClick();
        Intent download = downloadStarted();
        // The started intent does not run by itself; building the service from it and calling
        // startCommand runs the download inside the test.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the intent. getNextStartedActivity consumes
        // what it returns, so install[0] is checked first and later evaluations keep the first
        // intent found.
        waitUntil(() -> install[0] != null || (install[0] = shadowOf(app).getNextStartedActivity()) != null);

        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress);
        assertEquals("正在升级...100%", progress.getText().toString());
        // The download is saved under this fixed name, although the published file was
        // gfb-211.apk.
        File apk = DownloadService.getDownloadFile(app, "apass.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.altevia.ajqh.file", install[0].getData().getAuthority());
    }

    @Test
    public void newerVersionIsOfferedAndMayBePutOff() throws Exception {
        publish(211, false);
        UpdateDialog dialog = homeScreenOffers();
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, dialog.getCloseView().getVisibility());

        // Putting off a non-forced update dismisses the dialog, and no DownloadService is started.
        dialog.getNegativeButton().performClick();
        assertFalse(dialog.isShowing());
        assertNull(downloadStarted());
    }

    @Test
    public void acceptedUpdateIsDownloadedAndItsInstallOfferedWhenDone() throws Exception {
        publish(211, false);
        homeScreenOffers().getPositiveButton().performClick();
        Robolectric.buildService(DownloadService.class, downloadStarted()).create().startCommand(0, 1);
        // With no dialog to wait on, the finished download shows a popup that asks to install.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());

        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("新的版本已经下载完毕，现在安装？", ((TextView) popup.findViewById(R.id.choose_content)).getText().toString());
        popup.findViewById(R.id.positive).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void onWifiTheUpdateIsFetchedFirstAndOfferedReadyToInstall() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network changes the flow: the download starts at once, and no dialog is
        // shown until the file is ready.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        publish(211, false);
        assertNull(homeScreenOffers());

        Robolectric.buildService(DownloadService.class, downloadStarted()).create().startCommand(0, 1);
        Dialog[] offer = new Dialog[1];
        // Same one-element array holder, so the lambda can keep the dialog it found.
        waitUntil(() -> (offer[0] = ShadowDialog.getLatestDialog()) instanceof UpdateDialog && offer[0].isShowing());
        ((UpdateDialog) offer[0]).getPositiveButton().performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionAsInstalledSaysNothingAndKeepsTheServiceContacts() throws Exception {
        // Pins the installed version that the comparison runs against. Publishing the same number
        // must count as nothing new, even when the release is forced.
        assertEquals(210, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        publish(210, true);

        assertNull(homeScreenOffers());
        assertEquals("400-000-0000", UserInfoManager.getInstance().getCustomerServiceHotLine());
        assertEquals("9:00-18:00", UserInfoManager.getInstance().getWorkTime());
        // Two seconds of main-looper time give any delayed download start the chance to appear
        // before the test asserts there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(downloadStarted());
    }
}
